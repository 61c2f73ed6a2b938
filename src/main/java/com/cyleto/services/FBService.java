/*
 * Sends user feedback to a SOAP web service. onPreExecute shows a progress dialog, and
 * doInBackground fills an XML template from the app's assets with the email, the feedback text and
 * device and app details. It names the payload with a timestamp and a random number and posts both
 * through ksoap2. onPostExecute hands the resulting ERROR_CODE to the listener and dismisses the
 * dialog. The writeToFile and zip helpers write a string to app-specific external storage and pack
 * files into a zip archive.
 */
package com.cyleto.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Xml;

import com.cyleto.androidantimalware.Scanner;
import com.cyleto.data.model.AsyncTaskCompleteListener;
import com.cyleto.data.model.Global;
import com.cyleto.dataSaving.PreferenceUtil;
import com.dalsafen.cleaner.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Takes string parameters and returns a Scanner.ERROR_CODE to the AsyncTaskCompleteListener.
 */
public class FBService extends AsyncTask<String, Void, Scanner.ERROR_CODE> {

    /**
     * The fallback endpoint given to PreferenceUtil.getServerAddress under KEY_FEEDBACK_URL.
     */
    private final String FEEDBACK_URL = "https://updateservice1.example/miscserviceDPR/MiscService.asmx";
    private final String WSDL_TARGET_NAMESPACE = "http://feedback.example/";
    private final String OPERATION_NAME = "UploadFeedback";
    private final String SOAP_ACTION = "http://feedback.example/UploadFeedback";

    AsyncTaskCompleteListener listener;
    boolean includeLogs;
    Context cntx;

    public FBService(Context cntx, boolean includeLogs, AsyncTaskCompleteListener listener) {
        this.cntx = cntx;
        this.includeLogs = includeLogs;
        this.listener=listener;
    }

    @Override
    @Deprecated
    protected void onPreExecute() {
        super.onPreExecute();

        // The dialog is created here and dismissed in onPostExecute, so onPostExecute relies on
        // this having run first.
        dialog = ProgressDialog.show(cntx, "", cntx.getString(R.string.loading_aam), false);
    }

    @Override
    protected Scanner.ERROR_CODE doInBackground(String... params) {
        // params[0] is the feedback text and params[2] is the email. params[1] is not read, so an
        // array with one or two elements throws at params[2].
        if (params == null) {
            return Scanner.ERROR_CODE.FALIURE;
        } else if (params.length == 0) {
            return Scanner.ERROR_CODE.FALIURE;
        }
        return xml(params[2], params[0]);
    }

    @Override
    protected void onPostExecute(Scanner.ERROR_CODE error_code) {
        super.onPostExecute(error_code);
        listener.onTaskComplete(error_code);
        // The dialog is dismissed only if it is still showing.
        if (dialog.isShowing()) {
            dialog.dismiss();

        }
    }

    /**
     * Used as the prefix of the uploaded file name and as the file name in writeToFile.
     */
    private final static String FilenameFeedback = "AAMAndroid-Feedback";

    /**
     * Builds the feedback XML and uploads it. Parser and I/O failures return ERROR, while upload
     * failures come back from execute as FAILED.
     */
    private Scanner.ERROR_CODE xml(String email, String feedback) {
        InputStream is = null;
        try {

            //We will get the XmlPullParser Instance
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

            //We will set the xml file as the input of the XmlPullParser
            XmlPullParser parser = factory.newPullParser();
            is = cntx.getAssets().open("feedback.xml");
            // A null encoding lets the parser detect the template's encoding itself.
            parser.setInput(is, null);

            //we will get the XmlSerializer instance
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            //We will set the StringWriter as the output of the xmlSerializer
            xmlSerializer.setOutput(writer);

            //Write <?xml declaration with encoding (if encoding not null) and standalone flag (if standalone not null)
            xmlSerializer.startDocument("UTF-8", true);

            // * Parse the xml
            int eventType = parser.getEventType();
            // Rebuilds the template tag by tag. Each start tag is copied without its namespace or
            // attributes, and text events are dropped, so every element ends up holding only the
            // value chosen below.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Reset for each event, so tags with no known value get empty text.
                String feedbackData = "";

                if (eventType == XmlPullParser.START_TAG) {
                    //copy the tag and fill in its value; tags without a known value stay empty
                    xmlSerializer.startTag("", parser.getName());

                    if (parser.getName().equals("appname")) {
                        feedbackData = cntx.getString(R.string.app_name);
                    } else if (parser.getName().equals("email")) {
                        feedbackData = email;
                    } else if (parser.getName().equals("feedback_type")) {
                    } else if (parser.getName().equals("content")) {
                        feedbackData = feedback;
                    } else if (parser.getName().equals("feedback_title")) {
                    } else if (parser.getName().equals("logs_Data")) {
                    } else if (parser.getName().equals("device_name")) {
                        feedbackData = Build.MODEL;
                    } else if (parser.getName().equals("os_version")) {
                        feedbackData = Build.VERSION.RELEASE;
                    } else if (parser.getName().equals("proc_name")) {
                    } else if (parser.getName().equals("ram_info")) {
                    } else if (parser.getName().equals("keyvalue")) {
                    } else if (parser.getName().equals("machineid")) {
                    } else if (parser.getName().equals("registered_email_id")) {
                    } else if (parser.getName().equals("app_ver")) {

                        // Reads the app's own versionName. If the package is not found, the value
                        // stays empty.
                        try {
                            PackageInfo packageInfo = cntx.getPackageManager().getPackageInfo(cntx.getPackageName(), 0);
                            feedbackData = packageInfo.versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                            feedbackData = "";
                        }
                    }

                    // An unmatched tag still gets an empty text node, which keeps the element in
                    // the output.
                    xmlSerializer.text(feedbackData);
                } else if (eventType == XmlPullParser.END_TAG) {

                    xmlSerializer.endTag("", parser.getName());
                }

                eventType = parser.next();
            }
            xmlSerializer.endDocument();

            String xmlFileContent = writer.toString();

            final Random r = new Random();
            int Low = 0;
            int High = 100000;
            // Evaluates to r.nextInt(100000), so RandNum lies between 0 and 99999 inclusive.
            int RandNum = r.nextInt(High - Low) + Low;

            // The name is the prefix with no separator, then the local time as yyyyMMdd HHmm, a
            // space, the random number and ".xml". For example, with RandNum 42 it ends in "
            // 42.xml".
            String feedbackXml = FilenameFeedback + new SimpleDateFormat("yyyyMMdd HHmm").format(new Date()) + " " + RandNum + ".xml";

            return execute(xmlFileContent, feedbackXml);

        } catch (XmlPullParserException e) {
            Global.log(getClass().getSimpleName() + "  Exception " + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Global.log(getClass().getSimpleName() + "  Exception " + e.getMessage());

            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an XmlPullParserException or IOException while building the document.
        return Scanner.ERROR_CODE.ERROR;

    }

    @Deprecated
    private ProgressDialog dialog;


    /**
     * Sends the XML text and the file name as the string properties "input" and "filename" of the
     * UploadFeedback operation.
     */
    private Scanner.ERROR_CODE execute(String input, String fileName) {
        try {
            SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);

            PropertyInfo propInput = new PropertyInfo();
            propInput.setName("input");
            propInput.setValue(input);
            propInput.setType(String.class);
            request.addProperty(propInput);

            PropertyInfo propKeyValue = new PropertyInfo();
            propKeyValue.setName("filename");
            propKeyValue.setValue(fileName);
            propKeyValue.setType(String.class);
            request.addProperty(propKeyValue);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Tells ksoap2 to serialize the request in the form .NET asmx services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            // The timeout is 600000 ms, which is ten minutes.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(PreferenceUtil.getServerAddress(PreferenceUtil.KEY_FEEDBACK_URL, FEEDBACK_URL), 600000);
            androidHttpTransport.call(SOAP_ACTION, envelope);

            // Any response whose string form contains "OK" counts as SUCCESS. Everything else is
            // FAILED.
            if (envelope.getResponse().toString().contains("OK"))
                return Scanner.ERROR_CODE.SUCCESS;
            else return Scanner.ERROR_CODE.FAILED;

        } catch (SoapFault soapFault) {
            Global.log(getClass().getSimpleName() + "  Exception " + soapFault.getMessage());
            soapFault.printStackTrace();
        } catch (IOException e) {
            Global.log(getClass().getSimpleName() + "  Exception " + e.getMessage());

            e.printStackTrace();
        } catch (XmlPullParserException e) {
            Global.log(getClass().getSimpleName() + "  Exception " + e.getMessage());

            e.printStackTrace();
        }
        // A SOAP fault, an I/O error or an XML parsing error all end up here and return FAILED.
        return Scanner.ERROR_CODE.FAILED;
    }


    private File xmlFilePath;

    /**
     * Writes the string under the fixed name in the app-specific external files directory,
     * replacing any earlier file, and stores the path in xmlFilePath. getBytes uses the platform
     * default charset.
     */
    private void writeToFile(String data) {
        try {
            xmlFilePath = new File(cntx.getExternalFilesDir(null), FilenameFeedback);

            FileOutputStream outputStream = new FileOutputStream(xmlFilePath);
            try {
                outputStream.write(data.getBytes());
            } finally {
                outputStream.close();
            }
        } catch (IOException e) {
            Global.log(getClass().getSimpleName() + "  Exception " + e.getMessage());
            e.printStackTrace();
        }
    }

    private static final int BUFFER = 2048;

    /**
     * Writes every given file into one archive, reading in BUFFER-sized chunks. Any exception is
     * logged and ends the archive at that point.
     */
    private void zip(String _zipFile, String... _files) {
        try {
            BufferedInputStream origin = null;

            FileOutputStream dest = new FileOutputStream(_zipFile);

            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
                    dest));

            byte data[] = new byte[BUFFER];

            for (int i = 0; i < _files.length; i++) {
                FileInputStream fi = new FileInputStream(_files[i]);

                origin = new BufferedInputStream(fi, BUFFER);

                // The entry name is the part after the last '/'. For example, "/a/b/log.txt"
                // becomes "log.txt", and a path with no slash is kept whole because lastIndexOf
                // returns -1.
                ZipEntry entry = new ZipEntry(_files[i].substring(_files[i].lastIndexOf("/") + 1));

                out.putNextEntry(entry);
                int count;

                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            }

            out.close();
        } catch (Exception e) {
            Global.log(getClass().getSimpleName() + "  Exception " + e.getMessage());

            e.printStackTrace();
        }
    }
}
