/*
 * Checks incoming SMS text for links that the app's database lists as malicious, while real-time
 * protection is on. The message parts are joined into one body, extractLinks pulls out the links,
 * and isMaliciousUrl looks each one up. A hit is appended to the saved MSGINFO list, which is
 * re-sorted and written back. The alert screen is then opened, or refreshed when it is already
 * showing. Messages without links or without a hit leave the saved list untouched.
 */
package com.cyleto.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.cyleto.UIHelper.RTPMsg;
import com.cyleto.androidantimalware.UILApplication;
import com.cyleto.data.model.Constants;
import com.cyleto.data.model.Global;
import com.cyleto.data.model.RTPMsgInfo;
import com.cyleto.dataSaving.PreferenceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Receiving SMS and extract link in order to check them for the Malware
 * */

public class SMSReceiver extends BroadcastReceiver
{
    /**
     * Starts empty and is replaced by the saved list when the MSGINFO file exists; if reading that
     * file fails, the current list is kept.
     */
    ArrayList<RTPMsgInfo> msgInfo = new ArrayList<RTPMsgInfo>();

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if( ! PreferenceUtil.isRealTimeEnable() ) return;

        Bundle bundle = intent.getExtras();
        if (bundle != null)
        {
            RTPMsgInfo rtpMsgInfo = new RTPMsgInfo();
            if ( Global.isObjExist(context, Constants.SerializeFileName.MSGINFO.name() ) )
            {
                try {
                    msgInfo = (ArrayList<RTPMsgInfo>) Global.getObj(context, Constants.SerializeFileName.MSGINFO.name());
                } catch (IOException e) {
                    Global.log( this.getClass().getSimpleName() + "  Exception " + e.getMessage()) ;
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    Global.log( this.getClass().getSimpleName() + "  Exception " + e.getMessage()) ;
                    e.printStackTrace();
                }
            }


            // fetch sms with new API for versions over kitkat
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {

                // Decodes all parts of a possibly multi-part message from the intent's PDUs.
                SmsMessage[] msgs = Telephony.Sms.Intents.getMessagesFromIntent(intent);
                if ( msgs == null ) return;

                // The sender is read from the first message part; the body joins all parts.
                SmsMessage message = msgs[0];
                if (message == null) {
                    return;
                }

                String sender = message.getDisplayOriginatingAddress();
                String msg = "";
                for (SmsMessage part : msgs) {
                    if (part != null && part.getMessageBody() != null) msg += part.getMessageBody();
                }

                rtpMsgInfo.sender = sender;
                rtpMsgInfo.msg = msg;

                // extract urls
                rtpMsgInfo.extractUrls = extractLinks(msg);
                // extractLinks returns an empty array rather than null when nothing matches, so
                // the length check is the one that stops messages without links.
                if (rtpMsgInfo.extractUrls == null) return;
                if (rtpMsgInfo.extractUrls.length == 0) return;

                // verify malicious link
                if ( ! isMaliciousUrl( rtpMsgInfo.extractUrls ) ) return;

                msgInfo.add(rtpMsgInfo);

            }
            else
            {
                // Older platforms deliver the raw parts under the "pdus" extra, and each part is
                // decoded here.
                Object[] pdusObj = (Object[]) bundle.get("pdus");
                final SmsMessage[] messages = new SmsMessage[pdusObj.length];
                String addr = "";
                String bdy = "";

                for (int i = 0; i < pdusObj.length; i++)
                {
                    // Fill the msgs array, collect from address and msg body
                    messages[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                    // The sender ends up as the last part's address, and each body part gets a
                    // trailing space, so "Hi" and "there" become "Hi there ".
                    addr = messages[i].getOriginatingAddress();
                    bdy += messages[i].getMessageBody().toString();
                    bdy += " ";
                }

                rtpMsgInfo.sender = addr;
                rtpMsgInfo.msg = bdy;

                // extract urls
                rtpMsgInfo.extractUrls = extractLinks(bdy);
                if (rtpMsgInfo.extractUrls == null) return;
                if (rtpMsgInfo.extractUrls.length == 0) return;

                // verify malicious link
                if ( ! isMaliciousUrl( rtpMsgInfo.extractUrls ) ) return;

                Global.log("Malicious msg");
                msgInfo.add(rtpMsgInfo);
            }

            if( msgInfo.size() == 0) return;

            try
            {
                // sort array descending
                Collections.sort(msgInfo, new Comparator<RTPMsgInfo>()
                {
                    public int compare(RTPMsgInfo m1, RTPMsgInfo m2) {
                        // Compares m2 to m1, so higher incremental values come first.
                        return ((Long) m2.incremental).compareTo((Long) m1.incremental);
                    }
                });

                // save messages
                Global.saveObj(context , Constants.SerializeFileName.MSGINFO.name(), msgInfo);
                // A new RTPMsg screen needs FLAG_ACTIVITY_NEW_TASK when started from a receiver's
                // context; an alert already on screen is told to reload instead, so no second one
                // opens.
                if ( ! UILApplication.getInstance().isShowingRTPMsgAlert() )
                {
                    Intent in = new Intent( context , RTPMsg.class);
                    in.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                    context.startActivity(in);
                }
                else
                {
                    UILApplication.getInstance().rtpMsgAlert.notifyData();
                }
            } catch (IOException e) {
                Global.log( this.getClass().getSimpleName() + "  Exception " + e.getMessage()) ;
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true at the first URL the database reports as a malicious link, so for two URLs
     * where only the second is listed, both are looked up; null or empty input gives false.
     */
    private boolean isMaliciousUrl(String[] lSmsUrls)
    {
        if ( lSmsUrls == null ) return false;
        if ( lSmsUrls.length == 0 ) return false;

        for (int i = 0; i < lSmsUrls.length; i++)
        {
            if ( UILApplication.getInstance().db.getMaliciousLinkFound( lSmsUrls[i]) ) return true;
        }
    return false;
    }

    public static String[] extractLinks(String text)
    {
        List<String> links = new ArrayList<String>();
        Matcher m = Pattern.compile("(?:^|[\\W])((ht|f)tp(s?):\\/\\/|www\\.)"
                + "(([\\w\\-]+\\.){1,}?([\\w\\-.~]+\\/?)*"
                + "[\\p{Alnum}.,%_=?&#\\-+()\\[\\]\\*$~@!:/{};']*)",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL ).matcher(text);

        while (m.find())
        {
            String url = (m.group(1) + m.group(4)).trim();
            Global.log("Url======" + url);
            links.add( url );
        }

        return links.toArray(new String[links.size()]);
    }
}
