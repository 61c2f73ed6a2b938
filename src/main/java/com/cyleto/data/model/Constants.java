package com.cyleto.data.model;

import com.cyleto.dataSaving.PreferenceUtil;

/**
 * Anti-malware constants. IsDebug and chatListAdPosition are the app's own, inherited.
 */
public class Constants extends com.cyrovio.utils.Constants {

    /**
     * Upper-case MD5 of the public EICAR anti-malware test files.
     */
    public static final String EICAR_COM = "44D88612FEA8A8F36DE82E1278ABB02F";
    public static final String EICAR_COM_TXT = "44D88612FEA8A8F36DE82E1278ABB02F";
    public static final String EICAR_COM_ZIP = "6CE6F415D8475545BE5BA114F208B0FF";
    public static final String EICAR_COM2_ZIP = "E4968EF99266DF7C9A1F0637D2389DAB";

    /**
     * Malware type given to test files found by the storage walk.
     */
    public static final String fileMalwareType = "EICAR_Test_File";

    /**
     * Name of the file the definition server's release list is saved in.
     */
    public static final String updateInfo = "updateInfo";

    /**
     * Placeholder address: the definition server's real address is not known.
     */
    public static final String MALWARE_DB_URL = "https://updateservice1.example/malwaredb/release.json";

    /**
     * Address of the definition server's release list: the "malware_db_url" setting, or the built-in
     * address.
     */
    public static String getMalwareDBUrl() {
        return PreferenceUtil.getServerAddress(PreferenceUtil.KEY_MALWARE_DB_URL, MALWARE_DB_URL);
    }

    /**
     * Header that starts every APK (a zip file); CONSTANT.name() is "PK".
     */
    public enum isValid {
        PK;
        public static final isValid CONSTANT = PK;
    }

    public enum SerializeFileName {APPSINFO, SAVEMALWARES, MSGINFO}

    /**
     * Keys of intent extras, message bundles and result bundles.
     */
    public enum IntentValues {
        UNBIND, SETCOVER, SCANNINGTIMER, MALWARECOUNT, PERCENTAGE, COVERINDEX, FILESCOUNT, APPNAME, SCANTYPE,
        STOP_SCAN, MALWARE_COUNT, ISUPDATERUNNING, ISUPTODATE, UPDATERECEIVERTAG, PN, MT, VERSION, PATH
    }
}
