/*
 * Static helpers for the browser screens: keyboard control, clipboard copy, link sharing,
 * default-browser prompting, size formatting, and dialogs for bookmarks and download names.
 * Bookmarks are stored as one serialized List in an app-private file. Both bookmark dialogs end in
 * updateBookmarks, which reads that list, changes one entry and writes it back. Download naming
 * runs getMediaExtension, then showRenameFileDialog, then checkNewPath, which returns to
 * getMediaExtension while the chosen name already exists in the app's .Downloads folder. The
 * static alertDialog is shared by showAlert, showEditDialog and showRenameFileDialog, so showAlert
 * will not open while any of them is showing.
 */
package com.dalsafen.cleaner.Latest_SAC.browser.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dalsafen.cleaner.Latest_SAC.browser.adblocker.util.UrlUtils;
import com.dalsafen.cleaner.Latest_SAC.browser.listener.OnFileRenameDoneListener;
import com.dalsafen.cleaner.Latest_SAC.browser.listener.OnProcessFinishedListener;
import com.dalsafen.cleaner.Latest_SAC.browser.wrapper.BookMarks;
import com.dalsafen.cleaner.R;
import com.dalsafen.cleaner.UILApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * Holds the last dialog created by showAlert, showEditDialog or showRenameFileDialog.
     * showAlert checks it to avoid stacking a second dialog, and the edit dialog's delete button
     * dismisses through it.
     */
    private static AlertDialog alertDialog;

    public static boolean isLollipop() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Returns the input manager's answer for hiding the keyboard from the view's window, or false
     * when the view is null.
     */
    public static boolean hideKeyboard(View mEdit) {
        if (mEdit != null) {
            InputMethodManager imm = (InputMethodManager) UILApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
            return imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * sanitizeFileName casts each entry to a char and replaces it with '_'. Every entry is
     * applied, so their order does not matter.
     */
    private static final byte[] FILENAME_ILLEGAL_CHARS = {
            34, '<', '>', '|', 0, 1, 2, 3,
            4, 5, 6, 7, 8, 9, 10, 11,
            12, 13, 14, 15, 16, 17, 18, 19,
            20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31,
            ':', '*', '?', '\\', '/'
    };

    /**
     * Cleans up and removes all reserved FAT32 characters from string
     */
    public static String sanitizeFileName(String name) {
        // One replace pass runs per listed character, so 'a:b?.txt' becomes 'a_b_.txt'.
        int length = FILENAME_ILLEGAL_CHARS.length;
        for (int i = 0; i < length; i++) {
            char letter = (char) FILENAME_ILLEGAL_CHARS[i];
            name = name.replace(letter, '_');
        }
        return name;
    }

    public static String getMimeType(Context context, File file) {
        // Uri.encode turns the whole path into percent-escaped text, which MimeTypeMap can read.
        // It then takes the part after the last dot, so '/x/photo.jpg' gives 'jpg'.
        String extension = sanitizeFileName(Uri.encode(file.getAbsolutePath()));
        String type = null;

        extension = MimeTypeMap.getFileExtensionFromUrl(extension);
        if (extension != null)
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // When the extension gives no type, the content resolver is asked. Its answer, which may
        // be null, is returned as is.
        if (type == null)
            type = context.getContentResolver().getType(Uri.fromFile(file));

        return type;
    }

    /**
     * Only the path argument reaches the clipboard. The text argument just prefixes the
     * confirmation toast. Below Honeycomb the legacy text clipboard is used; newer devices get a
     * plain-text ClipData.
     */
    @SuppressWarnings("deprecation")
    public static void copy(Context context, String text, String path) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipBoard = (android.text.ClipboardManager) UILApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            clipBoard.setText(path);
        } else {
            android.content.ClipboardManager clipBoard = (android.content.ClipboardManager) UILApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("copied text", path);
            clipBoard.setPrimaryClip(clip);
        }

        Toast.makeText(context, text + " " + UILApplication.getInstance()
                .getString(R.string.copied), Toast.LENGTH_LONG).show();
    }
    /**
     * Writes the object with Java serialization to an app-private file named by key, replacing any
     * earlier content. The object and everything it references must be Serializable, and failures
     * go to the caller.
     */
    public static void saveSerializedObject(Context context, String key, Object treeMap) throws Throwable {
        FileOutputStream fos = context.openFileOutput(key, Context.MODE_PRIVATE);
        try {
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(treeMap);
            // Closing the object stream flushes its buffered bytes. The finally block still closes
            // the file stream if writeObject throws.
            os.close();
        } finally {
            fos.close();
        }
    }

    /**
     * A null view is ignored. SHOW_IMPLICIT marks the request as not made directly by the user.
     */
    public static void showKeyboard(View mEdit) {
        if (mEdit != null) {
            InputMethodManager mgr = (InputMethodManager) UILApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(mEdit, InputMethodManager.SHOW_IMPLICIT);
        }
    }
    /**
     * Reads the bookmark list saved under key. A missing file, a read error, or a stored object
     * that is not a List is printed, and an empty editable list is returned instead.
     */
    public static List<BookMarks> getSerializedObjectfromSdcard(Context context, String key) {
        List<BookMarks> bookMarks =new ArrayList<>();
        try {
             bookMarks = (List<BookMarks>) Utils.getSerializedObjectfromSdcard(key, context);
        }catch (Throwable e){
            e.printStackTrace();
        }

        return bookMarks;
    }

    /**
     * Reads one object from the app's private internal files, the same place saveSerializedObject
     * writes. Any exception, including a missing file, goes to the caller.
     */
    public static Object getSerializedObjectfromSdcard(String key, Context context) throws Throwable {
        FileInputStream fis = context.openFileInput(key);
        try {
            ObjectInputStream is = new ObjectInputStream(fis);
            return is.readObject();
        } finally {
            fis.close();
        }
    }

    /**
     * Shows a dialog and returns true. If the dialog held in alertDialog is still visible, it
     * returns false and shows nothing. texts holds title, message, positive, negative and neutral
     * labels at indexes 0 to 4. A null title or message is skipped, a button is added only when
     * its listener is non-null, and icon -1 means no icon. The array must reach index 1, and also
     * index 2, 3 or 4 when that button's listener is given.
     */
    public static boolean showAlert(Context context, int icon, boolean isCancel, DialogInterface.OnClickListener positiveButtonAction, DialogInterface.OnClickListener negativeButtonAction, DialogInterface.OnClickListener planActions, String... texts) {
        if (alertDialog != null && alertDialog.isShowing()) {
            return false;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (texts[0] != null) builder.setTitle(texts[0]);

            if (texts[1] != null) builder.setMessage(texts[1]);

            if (icon != -1) {
                builder.setIcon(icon);
            }
            if (positiveButtonAction != null) {
                builder.setPositiveButton(texts[2], positiveButtonAction);
            }
            if (negativeButtonAction != null) {
                builder.setNegativeButton(texts[3], negativeButtonAction);
            }
            builder.setCancelable(isCancel);

            if (planActions != null) builder.setNeutralButton(texts[4], planActions);

            // The new dialog replaces whatever alertDialog held before.
            alertDialog = builder.create();

            // isCancel only controls dismissal by the back button. Touches outside the dialog
            // never close it.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            return true;
        }
    }


    public static void shareLink(Context mContext, String mLink) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, mLink);
        mContext.startActivity(Intent.createChooser(sendIntent, "Share using"));
    }

    /**
     * Opens the system default-apps settings screen with request code 101. If starting it fails,
     * for example because no such screen exists, the error is only printed.
     */
    public static void setAsDefaultBrowser(Activity context) {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivityForResult(intent, 101);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    public static boolean isDefaultBrowser(Context context) {
        return defaultBrowserPackage(context).equals(context.getPackageName());
    }

    private static String defaultBrowserPackage(Context context) {
        final Intent httpIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://"));
        final ResolveInfo httpResolveInfo = context.getPackageManager().resolveActivity(httpIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (httpResolveInfo != null && httpResolveInfo.activityInfo != null) {
            final String packageName = httpResolveInfo.activityInfo.packageName;
            if (packageName != null) {
                return packageName;
            }
        }
        return "android";
    }


    /**
     * Prompts at most once a day to make this app the default browser. context must be an
     * Activity, because the Yes button casts it.
     */
    public static void askSetDefaultPermission(final Context context) {

        // 24 × 60 × 60 × 1000 = 86,400,000 ms, which fits in an int before it is widened to long.
        long last24 = 24 * 60 * 60 * 1000;

        // The stored time starts at 0, so the first call always passes this check. If the prompt
        // was last shown at 1,000 ms, the next one may come at 86,401,000 ms or later.
        if ((Preferences.getLastMilliSecond() + last24) <= System.currentTimeMillis()) {
            if (!Utils.isDefaultBrowser(context)) {
                if (showAlert(context, R.drawable.home_icon_browser, false, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.setAsDefaultBrowser((Activity) context);
                    }
                }, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, null, context.getString(R.string.defatlt_browser_title), context.getString(R.string.defatlt_browser_des), context.getResources().getString(R.string.yes), context.getResources().getString(R.string.later))) {

                    // The time is saved only when showAlert actually showed the dialog. A blocked
                    // attempt, or a check where the app is already the default, does not start a
                    // new 24-hour wait.
                    Preferences.setCurrentMillis(System.currentTimeMillis());

                }

            }
        }
    }

    /**
     * Returns the raw PNG bytes of the bitmap; no Base64 encoding happens here. PNG is lossless,
     * so the quality value 100 has no effect.
     */
    public static byte[] getBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Shows the bookmark edit dialog, filled with the bookmark's title and link, with the cursor
     * after the title. Save passes an edited copy to updateBookmarks, while the layout's delete
     * view removes the bookmark instead. The dialog is kept in alertDialog, which the delete
     * handler uses to close it and which keeps showAlert from opening meanwhile.
     */
    public static void showEditDialog(final Activity activity, final BookMarks bookMarks, final OnProcessFinishedListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        View view = View.inflate(activity, R.layout.edit_dialog_bookmark, null);
        builder.setView(view);
        final EditText et_title = (EditText) view.findViewById(R.id.et_title);
        final EditText et_link = (EditText) view.findViewById(R.id.et_link);
        TextView title = (TextView) view.findViewById(R.id.title);

        title.setText(activity.getString(R.string.edit_bookmark));

        et_title.setText(bookMarks.getTitle());
        et_link.setText(bookMarks.getLink());

        et_title.setSelection(bookMarks.getTitle().length());

        final View delete = view.findViewById(R.id.delete);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes using the original bookmark, then closes this edit dialog through the
                // shared field.
                updateBookmarks(activity, bookMarks, null, true, listener);
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }

            }
        });

        builder.setPositiveButton(activity.getString(R.string.save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The copy keeps the old domain and icon; only title and link come from the
                // fields, trimmed. The original object is still passed so updateBookmarks can find
                // it in the saved list.
                BookMarks updatedBookmark = new BookMarks(bookMarks.getTitle(), bookMarks.getDomain(), bookMarks.getLink(), bookMarks.getIcon());
                updatedBookmark.setTitle(et_title.getText().toString().trim());
                updatedBookmark.setLink(et_link.getText().toString().trim());
                updateBookmarks(activity, bookMarks, updatedBookmark, false, listener);
            }
        });

        alertDialog = builder.create();


        alertDialog.show();


    }

    /**
     * Loads the saved list and finds the bookmark with indexOf, which relies on BookMarks.equals.
     * It then removes that entry or replaces it in place with updatedBookmark, and writes the
     * whole list back. If the bookmark is not found, nothing is saved and neither the listener nor
     * the toast runs.
     */
    public static void updateBookmarks(Context context, BookMarks bookMarks, BookMarks updatedBookmark, boolean isDelete, OnProcessFinishedListener listener) {
        List<BookMarks> bookMarks11 = Utils.getSerializedObjectfromSdcard(context, Constants.BOOK_MARKS_SERIALIZE_FILE);

        int index = bookMarks11.indexOf(bookMarks);

        if (index == -1) {

            return;
        }

        if (index >= bookMarks11.size()) return;
        if (isDelete)
            bookMarks11.remove(index);
        else
            bookMarks11.set(index, updatedBookmark);

        // A failed write is only printed; the listener and toast below still run.
        try {
            Utils.saveSerializedObject(context, Constants.BOOK_MARKS_SERIALIZE_FILE, bookMarks11);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The listener is told whether this was a delete (true) or an edit (false).
        if (listener != null) listener.processFinishedListener(isDelete);

        Toast.makeText(context, context.getString(isDelete ? R.string.bookmak_delete_msg : R.string.bookmark_edit_msg), Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks for confirmation before deleting. The bookmark title is formatted into the message
     * string, which is rendered as HTML. This dialog is not kept in alertDialog, so it does not
     * block showAlert.
     */
    public static void deleteBookmark(final Activity activity, final BookMarks bookMarks, final OnProcessFinishedListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.delete_confirm));
        builder.setMessage(Html.fromHtml(activity.getString(R.string.want_to_delete_bookmark, bookMarks.getTitle())));
        builder.setPositiveButton(activity.getString(R.string.delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                updateBookmarks(activity, bookMarks, null, true, listener);
            }
        });

        builder.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Returns the host from UrlUtils, or an empty string when the link is malformed.
     */
    public static String getDomain(String link) {
        String URL = "";
        try {
            URL = UrlUtils.getHost(link);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return URL;
    }

    /**
     * The result is a full file name, not just an extension: the current time in ms plus the
     * type's extension, so VIDEO gives '<millis>.mp4'. A null type returns an empty string.
     */
    public static String getMediaExtension(MediaType mediaType) {
        if (mediaType == null) return "";
        String extension = "";
        switch (mediaType) {
            case IMAGE:
                extension = ".jpg";
                break;
            case VIDEO:
                extension = ".mp4";
                break;
            case AUDIO:
                extension = ".mp3";
                break;

        }

        return System.currentTimeMillis() + extension;
    }

    /**
     * Picks a first suggested name and opens the rename dialog. With a null mimeType, fileName is
     * offered unchanged. With a non-empty fileName, getNewFileName supplies the first free
     * variant, so 'a.txt' becomes 'a(1).txt' when 'a.txt' exists. Otherwise the name is the
     * current time in ms plus the part of the mime type after '/', so 'image/png' gives
     * '<millis>.png'.
     */
    public static void getMediaExtension(Context context, String mimeType, String fileName, OnFileRenameDoneListener onFileRenameDoneListener) {

        if (mimeType == null && TextUtils.isEmpty(mimeType)) {
            showRenameFileDialog(context, mimeType, fileName, onFileRenameDoneListener);
        } else if (fileName != null && !TextUtils.isEmpty(fileName)) {
            String str = getNewFileName(context, fileName);
            Log.e("str new file", "str new file " + str);
            if (str != null) {
                showRenameFileDialog(context, mimeType, str, onFileRenameDoneListener);
            } else {
                String[] arr = mimeType.split("/");
                Log.e("ar len", "ar len " + arr.length);
                showRenameFileDialog(context, mimeType, System.currentTimeMillis() + "." + arr[1], onFileRenameDoneListener);
            }
        } else {

            String[] arr = mimeType.split("/");
            Log.e("ar len", "ar len " + arr.length);
            showRenameFileDialog(context, mimeType, System.currentTimeMillis() + "." + arr[1], onFileRenameDoneListener);
        }
    }


    /**
     * Shows the rename dialog with the cursor at the end of fileName. On Download, the typed name
     * keeps the original file's extension: for 'a.txt', typing 'report.pdf' or 'report' both give
     * 'report.txt'. An empty entry falls back to fileName, and the result then goes through
     * checkNewPath. Cancel only closes the dialog.
     */
    public static void showRenameFileDialog(final Context activity, final String mimeType, final String fileName, final OnFileRenameDoneListener onFileRenameDoneListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = View.inflate(activity, R.layout.download_file_rename, null);
        builder.setView(view);
        builder.setTitle(activity.getString(R.string.file_rename_title));
        builder.setMessage(activity.getString(R.string.fileNamealreadyexist));
        final EditText et_fileName = (EditText) view.findViewById(R.id.et_fileName);
        et_fileName.setText(fileName);
        et_fileName.setSelection(fileName.length());
        builder.setPositiveButton(activity.getString(R.string.download), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                String s = et_fileName.getText().toString().trim();
                String exten = getExtension(fileName);
                Log.e("ext", "exten onclick " + exten);
                if (TextUtils.isEmpty(s)) {
                    checkNewPath(activity, mimeType, fileName, fileName, onFileRenameDoneListener);
                } else {
                    // A typed name without a '.' is taken whole.
                    final String led = s.contains(".") ? getFirstPart(s) : s;
                    Log.e("ext", "firtPart onclick on update text" + led);
                    // An entry such as '.pdf' leaves an empty part before the dot, so the original
                    // fileName is used.
                    if (TextUtils.isEmpty(led)) {
                        checkNewPath(activity, mimeType, fileName, fileName, onFileRenameDoneListener);
                    } else {
                        checkNewPath(activity, mimeType, fileName, led + exten, onFileRenameDoneListener);
                    }

                }

            }
        });

        builder.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        alertDialog = builder.create();
        alertDialog.show();


    }

    /**
     * Checks the candidate name in the app's external .Downloads folder. If that file exists, the
     * flow restarts from getMediaExtension with the original fileName, so the dialog reopens with
     * a newly numbered suggestion. Otherwise the listener receives only the bare file name, not
     * the full path.
     */
    private static void checkNewPath(Context context, String mimeType, String fileName, String updatedFilename, OnFileRenameDoneListener onFileRenameDoneListener) {
        File newPath = new File(context.getExternalFilesDir(".Downloads").getAbsolutePath() + "/" + updatedFilename);
        if (newPath.exists()) {
            Utils.getMediaExtension(context, mimeType, fileName, onFileRenameDoneListener);
        } else {
            if (onFileRenameDoneListener != null) {
                onFileRenameDoneListener.onFileRename(updatedFilename);
            }
        }
    }

    /**
     * Returns null for a null or empty name. Otherwise it tries the name as is, then inserts
     * '(1)', '(2)' and so on before the extension until no such file exists in .Downloads, and
     * returns only the name. With 'song.mp3' and 'song(1).mp3' present, the result is
     * 'song(2).mp3'. A name without a dot gets the counter at its end, as in 'readme(1)'.
     */
    public static String getNewFileName(Context context, String oldFilename) {
        if (oldFilename == null || TextUtils.isEmpty(oldFilename)) {
            return null;
        }

        File newPath = new File(context.getExternalFilesDir(".Downloads").getAbsolutePath() + "/" + oldFilename);

        // ext keeps its leading dot, so it can be appended right after the counter.
        String ext = oldFilename.contains(".") ? getExtension(oldFilename) : "";
        String firstPart = oldFilename.contains(".") ? getFirstPart(oldFilename) : oldFilename;
        int counter = 1;

        if (firstPart != null && ext != null) {
            Log.e("split", "name and ext " + firstPart + " . " + ext);

            // Each pass rebuilds the path from the base part, so the counter replaces the previous
            // one: 'a(1).txt', then 'a(2).txt', never 'a(1)(2).txt'.
            while (newPath.exists()) {
                newPath = new File(context.getExternalFilesDir(".Downloads").getAbsolutePath() + "/" + firstPart + "(" + counter + ")" + ext);
                Log.e("new File", "new File " + newPath.getAbsolutePath());
                counter++;
            }
        }
        return newPath.getName();
    }


    /**
     * Returns the text from the last '.' on, dot included, so 'a.tar.gz' gives '.gz'. The name
     * must contain a '.', because lastIndexOf gives -1 otherwise and substring(-1) throws.
     */
    public static String getExtension(String fileName) {
        return fileName.substring(fileName.lastIndexOf("."));
    }

    /**
     * Returns the text before the last '.', so 'a.tar.gz' gives 'a.tar'. The same rule about a '.'
     * applies.
     */
    public static String getFirstPart(String fileName) {
        return fileName.substring(0, fileName.lastIndexOf("."));
    }

    /**
     * Formats a byte count in decimal units (1000, not 1024) with two decimals in the default
     * locale. For 1,536,000 the MB branch is taken and 1.536 prints as '1.54 MB'. Below 1000,
     * negatives included, the plain number is printed followed by ' Bytes'.
     */
    public static String getSize(long size) {
        double ka = size / 1000.0;
        double mb = ka / 1000;
        double gb = mb / 1000;
        double tb = gb / 1000;
        String bytes = "";
        if (size < 1000) {
            bytes = size + " Bytes";
        } else if (size >= 1000 && size < 1000000) {
            bytes = String.format("%.2f", ka) + " KB";
        } else if (size >= 1000000 && size < 1000000000) {
            bytes = String.format("%.2f", mb) + " MB";
        } else if (size >= 1000000000 && size < 1000000000000L) {
            bytes = String.format("%.2f", gb) + " GB";
        } else if (size >= 1000000000000L) {
            bytes = String.format("%.2f", tb) + " TB";
        }
        return bytes;
    }

}
