package com.dalsafen.cleaner;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

/**
 * Takes an array list of extensions and checks whether a file's extension
 * matches one of them.
 */
public class GenericExtFilter implements FilenameFilter {

	

	   
		private ArrayList<String> ext;
	
		/**
		 * This is a constructor of the class which takes array list as an argument
		 * @param ext : is an array list which is suppose to be matched as file extension types. ex (.jpg,.doc,.exe etc). 
		 */
	    public GenericExtFilter(ArrayList<String> ext) {
	        this.ext = ext;
	    }

	    @Override
	    public boolean accept(File dir, String name) {
	        if(name.contains(".")){
	        	 String fileName ; 
	        	 // The extension includes the dot and starts at the last one: "a.tar.gz" gives
	        	 // ".gz". The match is case-sensitive.
	        	 fileName = name.substring(name.lastIndexOf("."));
	        	 try {
	        		 if(ext.contains(fileName)){
	        		
	        			 return true;
	        		 }else{
	        		return false;	 
	        		 }
	        	 } catch (Exception e) {
					//file name not proper
	        		 return false;
				}	      
	        } else {
	            return false;
	        }
	       
	    }
}
