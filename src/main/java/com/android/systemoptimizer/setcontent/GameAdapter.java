/*
 * A list adapter for game rows, working in one of two modes set by the isAddMore flag. In booster
 * mode a tap on a row records a history entry and opens GameAnimationActivity, and a button
 * removes the game from the shared game list. In add-more mode each row has a checkbox that writes
 * the item's IsExclude flag and keeps the select-all box in sync. ApplyNow then appends the
 * checked items to that shared list. Each constructor first prunes the supplied list of apps that
 * are not installed and of this app's own package.
 */
package com.android.systemoptimizer.setcontent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.wrapper.AppWrapper;
import com.android.systemoptimizer.wrapper.DataController;
import com.dalsafen.cleaner.R;
import com.dalsafen.widget.GameAnimationActivity;

import java.util.List;

public class GameAdapter extends ArrayAdapter<AppWrapper> {
	private LayoutInflater mInflater;
	public List<AppWrapper> mItems;
	private Context cntx;
	/**
	 * Static, so every adapter instance shares the one DataController singleton and its game list.
	 */
	static DataController datacntlr;
	/**
	 * True selects picker rows (checkbox, size and date); false selects booster rows (tap-to-boost
	 * text and remove button).
	 */
	boolean isAddMoreGames;
	TextView nogame_here;
	/**
	 * Running total that getCheckedItemCount resets and recomputes on every call.
	 */
	long SelectedItem=0;
	CheckBox selectall;
	
	public GameAdapter(Context context, List<AppWrapper> items, boolean isAddMore, TextView nogame_here) {
		super(context, 0, items);		
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mItems = items;
		cntx = context;
		datacntlr=DataController.getInstance();
		this.isAddMoreGames=isAddMore;
		this.nogame_here=nogame_here;
		// Runs before any row is drawn and removes entries from the caller's list in place.
		CheckForValidApps();
	}

	public GameAdapter(Context context, List<AppWrapper> items, boolean isAddMore, CheckBox selectall) {
		super(context, 0, items);		
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mItems = items;
		cntx = context;
		datacntlr=DataController.getInstance();
		this.isAddMoreGames=isAddMore;
		this.selectall=selectall;
		CheckForValidApps();
	}
	
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public AppWrapper getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final AppWrapper item = getItem(position);
		if (view == null) {
			view = mInflater.inflate(R.layout.game_booster_listing, null);
		}
		LinearLayout mainlayout=(LinearLayout)view.findViewById(R.id.gamelayout);
		TextView name=(TextView)view.findViewById(R.id.app_name);
		TextView date=(TextView)view.findViewById(R.id.size_date);
		ImageView app_icon=(ImageView)view.findViewById(R.id.app_icon);
		ImageButton removegame=(ImageButton)view.findViewById(R.id.removegame);
		final CheckBox addgame_chkbox=(CheckBox) view.findViewById(R.id.addgame_chkbox);
		if(isAddMoreGames)
		{
			removegame.setVisibility(View.GONE);
			addgame_chkbox.setVisibility(View.VISIBLE);
		}
		name.setText(item.appName);
		if(!isAddMoreGames)
		{
			date.setText(cntx.getResources().getString(R.string.taptoboost));
			date.setTextColor(Color.GRAY);
		}
		else		
			date.setText(item.appSize+" | "+item.appCreatedDate);
		
		// If the package lookup throws NameNotFoundException, the row falls back to the bundled
		// default icon.
		try {
			app_icon.setImageDrawable(GlobalMethods.appIcon(cntx, item.packageName));
		} catch (PackageManager.NameNotFoundException e1) {
			app_icon.setImageResource(R.drawable.app_icon);
		}
		
		// Set on every bind because a recycled view can still hold the checked state of another
		// row.
		addgame_chkbox.setChecked(mItems.get(position).IsExclude);
		addgame_chkbox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 CheckBox cb = (CheckBox) v;
				 mItems.get(position).IsExclude=cb.isChecked();					 
				 try
	             {
	                 // The select-all box is checked only when every row is checked. For example,
	                 // 3 of 3 checks it and 2 of 3 clears it.
	                 long Statusofsum = getCheckedItemCount();
	               
	                 if(Statusofsum == mItems.size())	            	
	                 	selectall.setChecked(true);
	                 else
	                 	selectall.setChecked(false);  	                          
	             }catch(Exception e)
	             {
	            	 e.printStackTrace();
	             }
				
			}
		});
		mainlayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!isAddMoreGames){
					if(GlobalMethods.isPackageExisted(item.getPackageName(), cntx)){						
						// Reads the entry at this position from the shared DataController list,
						// not from mItems, and logs it with code 1 before launching.
						GlobalMethods.EntryForGameHistoryInfo(1, datacntlr.gameListingDatacntrlr.get(position), datacntlr);												
						((Activity) cntx).overridePendingTransition(R.anim.fadein, R.anim.fadeout);
						Intent explicit_intent = new Intent(cntx,GameAnimationActivity.class);
						explicit_intent.putExtra("pkgname", datacntlr.gameListingDatacntrlr.get(position).packageName);
						explicit_intent.putExtra("appname", datacntlr.gameListingDatacntrlr.get(position).appName);										
						cntx.startActivity(explicit_intent);
					}
					else 
					{	
						Toast.makeText(cntx, R.string.gamenomore, Toast.LENGTH_SHORT).show();						
					}
				}
				
			}
		});
		removegame.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!isAddMoreGames)
				{
					// Removes by position from the shared list. When that list becomes empty, the
					// no-games label is shown, then the rows are redrawn.
					datacntlr.gameListingDatacntrlr.remove(position);
					if(datacntlr.gameListingDatacntrlr.size()==0)
					{
						nogame_here.setVisibility(View.VISIBLE);
					}
					notifyDataSetChanged();
				}
			}
		});
		
		return view;
	}

	/**
	 * Reports success only if the shared list grew. For example, with 5 games already saved and 2
	 * rows checked it ends at 7 and returns true; with none checked the size is unchanged, a toast
	 * appears and it returns false. An empty list closes the activity, so appcnt must be an
	 * Activity.
	 */
	public boolean ApplyNow(Context appcnt)
	  {		
		  if(mItems.size()>0)
		  {
			  int SizeCur = datacntlr.gameListingDatacntrlr.size();			
			  for(int i=0;i<mItems.size();i++)
			  {
				  if(mItems.get(i).IsExclude)
				  {	
						datacntlr.gameListingDatacntrlr.add(mItems.get(i));
				  }
			  }
			  if(SizeCur==datacntlr.gameListingDatacntrlr.size())
			  {				  
				  Toast.makeText(appcnt, appcnt.getResources().getString(R.string.no_game_select), Toast.LENGTH_SHORT).show();
             	  return false;				  
			  }		
		  }
		  else
		  {
			  ((Activity)appcnt).finish();
			  return false;	
		  }
		  return true;
	  }
	
	// Drops entries that are no longer installed or that are this app itself
	void CheckForValidApps() {
		for (int i=0; i<mItems.size(); i++) {
			if(!GlobalMethods.isPackageExisted(mItems.get(i).getPackageName(),cntx) || mItems.get(i).getPackageName().equals(cntx.getApplicationContext().getPackageName()))
			{	
				// Stepping i back re-tests the same slot, since removal shifts the next item into
				// it. For example, removing b from [a,b,c] moves c to index 1.
				mItems.remove(i);				
				i--;
			}
		}	
	}
	
	/**
	 * Counts the rows whose IsExclude flag is set by scanning the whole list.
	 */
	long getCheckedItemCount() 
    {                
    	SelectedItem=0;    	
    	for(int i=0;i<mItems.size();i++)
    	{
    		if(mItems.get(i).IsExclude)
    			SelectedItem=SelectedItem+1;
    	}
		return SelectedItem;
	}
}
