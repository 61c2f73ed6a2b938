/*
 * Keeps a serialized list of installed-app records (the APPSINFO file) in step with package add
 * and remove broadcasts, and checks newly added packages against the malware data held by the
 * application's SProcess and database. A removal drops the matching record, updates database
 * records by app name, prunes the saved malware list, and then rewrites or deletes the file. An
 * addition builds an AppInfo from PackageManager. It then either records the app without a scan,
 * scans it and records it when clean, or opens the Uninstaller screen when it is flagged.
 * Replacements are only logged.
 */
package com.cyleto.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.cyleto.UIContent.Uninstaller;
import com.cyleto.androidantimalware.SProcess;
import com.cyleto.androidantimalware.UILApplication;
import com.cyleto.data.model.AppInfo;
import com.cyleto.data.model.Constants;
import com.cyleto.data.model.Global;
import com.cyleto.dataSaving.PreferenceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Receive Installed applications
 */
public class AppsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String pn = getPackageName(intent);
        boolean isApsEmpty = TextUtils.isEmpty(pn);
        Global.log("Uninstaller package name is empty====" + isApsEmpty);
        // Broadcasts without a package name end here, before any file is read.
        if ( isApsEmpty )  return;

        try
        {
            // Null means no records were ever saved; the add branch creates a new list in that
            // case.
            List<AppInfo> lAppInfos  = Global.isObjExist(context, Constants.SerializeFileName.APPSINFO.name()) ?
                    (List<AppInfo>)Global.getObj(context,  Constants.SerializeFileName.APPSINFO.name() ) : null;

            if ( intent.getAction().equals( Intent.ACTION_PACKAGE_REMOVED ) )
            {
                // With nothing saved there is no record to remove and no file to rewrite.
                if ( lAppInfos == null ) return;

                // Only the first non-APK record with this package name is removed; the break also
                // keeps the index loop valid after the removal.
                for( int i=0; i<lAppInfos.size(); i++ )
                {
                    if ( ! lAppInfos.get(i).isApk && lAppInfos.get(i).pn.equals( pn ) )
                    {
                        UILApplication.getInstance().db.updateRecords( lAppInfos.get( i ).appName );
                        lAppInfos.remove(i);
                        break;
                    }
                }

                // remove it from saved Malwares if applicable
                if( Global.isObjExist( context , Constants.SerializeFileName.SAVEMALWARES.name() ) )
                    Uninstaller.removeFromList((List) Global.getObj(context , Constants.SerializeFileName.SAVEMALWARES.name()), pn, true);


                // if we removed everything delete the serilied file, which is applicable to uninstaller
                if( lAppInfos.size() == 0 )
                {
                    Global.deleteSerializeFile( context, Constants.SerializeFileName.APPSINFO.name() );
                }
                else
                    Global.saveObj( context, Constants.SerializeFileName.APPSINFO.name() , lAppInfos);
            }

            // This is a separate if rather than an else-if, but the actions exclude each other, so
            // after the removal branch both this check and the replacement check are false.
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED))
            {
                // A package that is already gone throws NameNotFoundException, which is handled
                // below by logging only.
                PackageInfo pi = context.getPackageManager().getPackageInfo( pn, PackageManager.GET_PERMISSIONS | PackageManager.GET_SIGNATURES );
                if ( pi == null ) return;

                AppInfo ai = new AppInfo();
                ai.pn = pn;
                ai.version = pi.versionName;
                ai.sourceDir = pi.applicationInfo.sourceDir;

                try
                {
                    // If the label cannot be loaded, appName stays unset and the record is still
                    // kept and checked.
                    ai.appName = pi.applicationInfo.loadLabel(context.getPackageManager()).toString();
                }
                catch (Exception e) {
                    Global.log( this.getClass().getSimpleName() + "  Exception " + e.getMessage()) ;
                    e.printStackTrace();
                }

                ai.permissions = pi.requestedPermissions;
                Global.log("Apps Receiver Permissions====" + pi.requestedPermissions);

                Signature[] signatures = pi.signatures;
                try {
                    // Apps reporting no signatures get a null signature instead of a call to
                    // returnSignature.
                    ai.signature = (signatures != null ? UILApplication.getInstance().sProcess.returnSignature(signatures) : null);
                } catch (Throwable throwable) {
                    throw throwable;
                }

                if ( lAppInfos == null )
                    lAppInfos = new ArrayList<AppInfo>();

                // If we skip this record just add it to the list
                if( UILApplication.getInstance().db.skipRecord( ai.pn, ai.appName ) )
                {
                    lAppInfos.add( ai );
                    Global.saveObj(UILApplication.getInstance().getApplicationContext(), Constants.SerializeFileName.APPSINFO.name(), lAppInfos);
                    return;
                }

                // if real time protection off, just add the name for the file list
                if ( ! PreferenceUtil.isRealTimeEnable() )
                {
                    lAppInfos.add( ai );
                    Global.saveObj(UILApplication.getInstance().getApplicationContext(), Constants.SerializeFileName.APPSINFO.name(), lAppInfos);
                    return;
                }

                // scan for file sha1
                if (UILApplication.getInstance().sProcess.isMalicious(SProcess.getSha1Hex(ai.sourceDir)))
                {
                    // The whole APK's SHA-1 matched, so the record is marked and its malware type
                    // is looked up by the same hash. The Uninstaller is opened, and the record is
                    // not added to the saved list.
                    ai.isMalicious = true;
                    ai.mt = UILApplication.getInstance().sProcess.getMalwareType(SProcess.getSha1Hex(ai.sourceDir));
                    displayUninstaller(context, ai.pn, ai.appName, ai.version, ai.mt, ai.sourceDir );
                    return;

                }
                // scan for classes.dex
                else if (UILApplication.getInstance().sProcess.isMaliciousSha1(ai.sourceDir, "classes.dex") != null)
                {
                    // a second chance
                    Cursor tempCursor = UILApplication.getInstance().sProcess.isMaliciousSha1(ai.sourceDir, "resources.arsc");
                    // A classes.dex match alone is not enough; the app is flagged only when
                    // resources.arsc also matches, and the type comes from the "mt" column of that
                    // second match's first row.
                    if ( tempCursor != null )
                    {
                        tempCursor.moveToPosition(0);
                        ai.isMalicious = true;
                        ai.mt = tempCursor.getString(tempCursor.getColumnIndex("mt"));

                        displayUninstaller(context, ai.pn, ai.appName, ai.version, ai.mt, ai.sourceDir );
                        return;

                    }
                }
                // Reached by apps with no whole-file match and without both entry matches, such as
                // classes.dex matching while resources.arsc does not; they are saved as ordinary
                // records.
                lAppInfos.add( ai );

                Global.saveObj(UILApplication.getInstance().getApplicationContext(), Constants.SerializeFileName.APPSINFO.name(), lAppInfos);
            }

            else if ( intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED ) )
            {
                Global.log("Package is replaced with new Version");
            }
        }
        catch (PackageManager.NameNotFoundException e)  {
            Global.log( this.getClass().getSimpleName() + "  Exception " + e.getMessage()) ;
            e.printStackTrace();
        }
        catch (ClassNotFoundException e) {
            Global.log( this.getClass().getSimpleName() + "  Exception " + e.getMessage()) ;
            e.printStackTrace();
        }
        catch (IOException e) {
            Global.log( this.getClass().getSimpleName() + "  Exception " + e.getMessage()) ;
            e.printStackTrace();
        }
    }

    /**
     * Opens the Uninstaller with the flagged app's details as extras; FLAG_ACTIVITY_NEW_TASK is
     * needed because a receiver's context is not an activity.
     */
    private void displayUninstaller(Context context, String pn, String appName, String version,
                                    String mt, String sourceDir)
    {
        Intent i = new Intent( context , Uninstaller.class);
        i.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        i.putExtra( Constants.IntentValues.PN.name() , pn );
        i.putExtra( Constants.IntentValues.APPNAME.name() , appName );
        i.putExtra( Constants.IntentValues.MT.name() , mt );
        i.putExtra( Constants.IntentValues.VERSION.name() , version );
        i.putExtra( Constants.IntentValues.PATH.name() , sourceDir );
        context.startActivity(i);
    }

    /**
     * Package broadcasts carry a "package:" data URI, so "package:com.example.app" yields
     * "com.example.app"; an intent without a data URI gives null.
     */
    public static String getPackageName(Intent intent)
    {
        Uri uri = intent.getData();
        return ( uri != null ) ? uri.getSchemeSpecificPart() : null;
    }
}
