/*
 * Runs a feedback form: it checks connectivity and the entered fields, builds an XML document from
 * a template asset, and uploads that document through a SOAP call. When the user taps submit,
 * onClick validates and calls submitFeedback, which copies the tag structure of feedback.xml and
 * fills each element's text from the form, the OS and the package info. The serialized result goes
 * into the shared input field, and executeFeedback then starts a background task. That task
 * creates a FeedbackSoap, whose call sends input and a generated file name to the server, and on
 * success an alert closes the activity.
 */
package com.dalsafen.cleaner;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.systemoptimizer.constant.Constant;
import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.util.Connectivity;
import com.cyleto.dataSaving.PreferenceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class Feedback extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the serialized feedback XML and stays empty until submitFeedback completes;
     * FeedbackSoap.call sends whatever it holds at that moment.
     */
    private String input="";
    private EditText titleEdit,emailEdit,descriptionEdit;
    private Button feedback;
    private Spinner feedbacktype_spinner;
    /**
     * Spinner labels; the selected one's string becomes the text of the feedback_type element.
     */
    private  String[] spinnerArray;
    private Toolbar toolbar;
    private CheckBox chkbox_logs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the layout is inflated only after the language setting
        // has been applied.
        GlobalMethods.SETAPPLAnguage(this);
        setContentView(R.layout.feedback_form_layout);
        // Must run before the spinner, checkbox and button are touched below, since it assigns
        // those fields and they are null until then.
        init();
        setupToolbar();
        spinnerArray = getResources().getStringArray(R.array.submit_feedback_array);
        ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray);
        spinnerArrayAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        feedbacktype_spinner.setAdapter(spinnerArrayAdapter1);
        // Preselecting position 0 means getSelectedItem in submitFeedback returns a label rather
        // than null, provided the array is not empty.
        feedbacktype_spinner.setSelection(0);
        chkbox_logs.setVisibility(View.INVISIBLE);
        // An empty result, either because no account was found or because the lookup threw, leaves
        // the email field as the layout defines it.
        if(! TextUtils.isEmpty(returnUserMailID())){
            emailEdit.setText(returnUserMailID());
        }

        feedback.setOnClickListener(this);

    }
    private void init(){
        feedback=(Button)findViewById(R.id.feeedback);
        titleEdit=(EditText) findViewById(R.id.feedbacktitle_edit);
        emailEdit=(EditText)findViewById(R.id.email_edit);
        descriptionEdit=(EditText)findViewById(R.id.feedbacktbriefedit);
        chkbox_logs=(CheckBox)findViewById(R.id.chkbox_sflogs);
        feedbacktype_spinner=(Spinner)findViewById(R.id.feedbacktype_sppiner);
    }
    private void setupToolbar(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.feedback));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Every menu item, including the home/up arrow enabled in setupToolbar, simply closes the
        // screen.
        finish();
        return super.onOptionsItemSelected(item);
    }
    /**
     * Returns an account name of the queried type, or an empty string when there are no such
     * accounts or the lookup throws.
     */
    private String returnUserMailID(){
        String userMailID = "";
        try {
            Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
            if (accounts.length > 0) {
                Log.d("My email id that i want", accounts[0].toString());
                // Each pass overwrites userMailID, so the last account's name is returned, while
                // the log line above prints the first account.
                for(Account account: accounts) {
                    userMailID = account.name;
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return userMailID;
    }


    @Override
    public void onClick(View v) {
        // Connectivity is checked before any field, so an offline user sees only this message and
        // none of the validation toasts.
        if(!Connectivity.isInternetOn(this)){
            Toast.makeText(this,getString(R.string.no_internet_msg),Toast.LENGTH_LONG).show();
            return;
        }
       // Checks run in this order: title present, email present, email format. Only the first
       // failure shows a toast, and the description may be empty. Trimming is used only for these
       // checks; submitFeedback reads the untrimmed text.
       if(!TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
           if(!TextUtils.isEmpty(emailEdit.getText().toString().trim())) {
               if (Constant.isEmailValid(emailEdit.getText().toString().trim())) {
                   submitFeedback();
               } else{
                   Toast.makeText(this,getString(R.string.validemail),Toast.LENGTH_LONG).show();
               }
           }else{
               Toast.makeText(this,getString(R.string.enteremailfeedback),Toast.LENGTH_LONG).show();
           }
       }else
           Toast.makeText(this,getString(R.string.enteretitlefeedback),Toast.LENGTH_LONG).show();



    }

    /**
     * Reads the template from assets and writes a copy in which every element's text is replaced.
     * It stores the result in input and only then starts the upload.
     */
    private void submitFeedback(){
            InputStream is = null;
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = factory.newPullParser();
                is = getBaseContext().getAssets().open("feedback.xml");
                // A null encoding lets the parser detect the stream's encoding itself.
                parser.setInput(is, null);
                XmlSerializer serializer=Xml.newSerializer();
                StringWriter writer=new StringWriter();
                serializer.setOutput(writer);
                serializer.startDocument("UTF-8", true);
                String elmtValue="";
                int eventType = parser.getEventType();
                // Only START_TAG and END_TAG events are copied, so the template's own text and any
                // attributes are dropped. Each start tag immediately gets exactly one text node,
                // which means a parent element receives its text before its children. For example,
                // <root><email/></root> becomes <root><email>typed address</email></root>, with an
                // empty text node written right after <root> through the final else branch.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            serializer.startTag("", parser.getName());
                            if(parser.getName().equals("appname")){
                            elmtValue=getString(R.string.app_name);
                            }else  if(parser.getName().equals("email")){
                                elmtValue=emailEdit.getText().toString();
                            }else  if(parser.getName().equals("feedback_type")){
                                elmtValue=feedbacktype_spinner.getSelectedItem().toString();
                            }else  if(parser.getName().equals("content")){
                                elmtValue=descriptionEdit.getText().toString();
                            }else  if(parser.getName().equals("feedback_title")){
                                elmtValue=titleEdit.getText().toString();
                            } else  if(parser.getName().equals("logs_Data")){
                                //default value
                                elmtValue="";
                            } else if(parser.getName().equals("os_version")){
                                // The user-visible Android release string of the device.
                                elmtValue=Build.VERSION.RELEASE;

                            } else if(parser.getName().equals("proc_name")){//default value
                               elmtValue="";
                            }else if(parser.getName().equals("ram_info")){//default value
                                elmtValue="";
                            }else if(parser.getName().equals("keyvalue")){//default value
                                elmtValue="";
                            }else if(parser.getName().equals("machineid")){//default value
                                elmtValue="";
                            }else if(parser.getName().equals("registered_email_id")){//default value
                                elmtValue="";
                            } else if(parser.getName().equals("affiliateid")){//default value
                                elmtValue="";
                            }else if(parser.getName().equals("utm_campaign")){//default value
                                elmtValue="";
                            }else if(parser.getName().equals("utm_content")){//default value
                                elmtValue="";
                            }else if(parser.getName().equals("utm_medium")){//default value
                                elmtValue="";
                            }else if(parser.getName().equals("utm_source")){
                                // keeps the value of the previous tag
                            }else if(parser.getName().equals("utm_term")){//default value
                                elmtValue="";
                            }else if(parser.getName().equals("x-at")){//default value
                                elmtValue="";
                            } else if(parser.getName().equals("URL_BUYNOW")){//default value
                                elmtValue="";
                            }else if(parser.getName().equals("app_ver")) {
                                PackageInfo pInfo = null;
                                try {
                                    // Flags 0 are enough, because only versionName is read.
                                    pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

                                    elmtValue= pInfo.versionName;
                                } catch (PackageManager.NameNotFoundException e) {
                                    elmtValue="";
                                }

                                }else {
                                elmtValue="";
                            }
                            // The serializer escapes markup characters in user-typed values, so
                            // input such as "<" cannot break the document structure.
                            serializer.text(elmtValue);
                            break;
                        case XmlPullParser.END_TAG:
                            serializer.endTag("",parser.getName());
                            break;
                    }
                    eventType = parser.next();
                }

                serializer.endDocument();
                // Must be assigned before executeFeedback, because the background task reads this
                // field rather than receiving the XML as a parameter.
                input=writer.toString();
            // Reached only after the whole template has been copied; a parse or I/O error skips
            // the upload, and the only trace is a printed stack trace.
            executeFeedback();

            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The stream can be closed while the upload is still running, since the task works
                // from the finished string and not from this stream.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

    }
        private void executeFeedback(){
    AsyncTask<Void,Void,Boolean>uploadTask=new AsyncTask<Void, Void, Boolean>() {
        private ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            // The last argument makes the dialog non-cancelable, so the user stays blocked until
            // onPostExecute dismisses it.
            dialog=ProgressDialog.show(Feedback.this,getResources().getString(R.string.loading),getResources().getString(R.string.pleasewait),false,false);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean result=false;
            Random rand = new Random();

            int rand_int1 = rand.nextInt(100000);
            SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMdd HHmm");
            Date ddate = new Date ();
           String dd = formatter.format(ddate);
            // Builds a name from a fixed prefix, the current date and time to the minute, a space,
            // a random number from 0 to 99999, and ".xml". The random part separates submissions
            // made in the same minute.
            String fileName="ASOforAndroid-Feedback"+dd+" "+rand_int1+".xml";

            // The SOAP call runs here on the worker thread; Android throws
            // NetworkOnMainThreadException for network I/O on the main thread.
            FeedbackSoap feedBack=new FeedbackSoap(fileName);
            result=feedBack.call();
            return result;

        }

        @Override
        protected void onPostExecute(Boolean result) {
            dialog.dismiss();
            // When the result is false, the progress dialog closes and no message appears, so the
            // user stays on the filled form and can submit again.
            if(result){

                new AlertDialog.Builder(Feedback.this)
                        .setTitle(getResources().getString(R.string.alert))
                        .setMessage(getResources().getString(R.string.SubmitFeedbacksuccessfully))
                        .setPositiveButton(getResources().getString(R.string.ok_alert), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Finishing only from the alert's button, which cannot be
                                // dismissed any other way, makes the user acknowledge success
                                // before the screen closes.
                                finish();
                            }
                        }).setCancelable(false)
                        .show();
            }

        }
    };
    uploadTask.execute();

        }
   /**
    * Declared as an inner, non-static class so that call can read the activity's input field
    * directly.
    */
   public class FeedbackSoap {

        private String fileName;

        public FeedbackSoap(String fileName) {

            this.fileName = fileName;
        }


        public boolean call() {
            boolean status = false;
            String feedbackns = "http://service.example/";
            String feedback="UploadFeedback";
            // The stored feedback URL is used when present; otherwise the built-in endpoint is
            // used.
            String url=PreferenceUtil.getServerAddress(PreferenceUtil.KEY_FEEDBACK_URL, "https://updates.service.example/miscserviceandroid/MiscService.asmx");
            // The SOAP action is the namespace followed by the method name, which matches the
            // SoapObject created below.
            String soap_action=feedbackns+feedback;
            String namespace=feedbackns;

            try {

                SoapObject request = new SoapObject(namespace, feedback);
                PropertyInfo pi = new PropertyInfo();
                pi.setName("input");
                pi.setValue(input);
                pi.setType(String.class);
                // The request carries two string properties, "input" with the XML and then
                // "filename" with the generated name.
                request.addProperty(pi);

                PropertyInfo pi1 = new PropertyInfo();
                pi1.setName("filename");
                pi1.setValue(fileName);
                pi1.setType(String.class);
                request.addProperty(pi1);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        110);
                // Tells ksoap2 to format the request in the style expected by .NET web services.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE httpTranport = new HttpTransportSE(
                        url,600000);
                httpTranport.call(soap_action, envelope);
                String result = envelope.getResponse().toString();
                // Any response whose text contains "OK" counts as success; every other response,
                // and every caught exception, leaves status false.
                if(result.contains("OK")){
                    status=true;
                }

            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            // Returns false on every failure path, because the catch blocks only print the stack
            // trace and fall through to this line.
            return status;
        }
    }
}
