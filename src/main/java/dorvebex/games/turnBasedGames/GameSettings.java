/*
 * Holds the user's game settings in static fields shared by every instance and subclass, loads
 * them from the private "prefs" SharedPreferences file and writes them back. The constructor loads
 * stored values through restorePreferences and reads the installed app's version code once per
 * process. savePreferences stores that version code, so the next load puts it in the read-back
 * version and callers can compare getReadedVersion with getVersion. The static setters change only
 * memory; nothing persists until savePreferences runs. Subclasses choose the fallback time per
 * move by overriding getDefaultTimeXMove.
 */
package dorvebex.games.turnBasedGames;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.util.Log;

import java.util.Arrays;
import java.util.Random;

public abstract class GameSettings {
    /**
     * Every key below except kPREFS is read in restorePreferences and written in savePreferences,
     * so renaming one loses the value already stored under the old key.
     */
    static final String kBOARD_TYPE = "BoardType";
    static final String kPIECES_TYPE = "PiecesType";
    static final String kTIMEXMOVE = "timeXMove";
    static final String kACCOUNT_NAME = "accountName";
    static final String kANALYTICS_TRACE = "AnalyticsTrace";
    static final String kLEVEL = "level";
    static final String kMUSIC = "bMusic";
    static final String kPASSWORD = "sPassword";
    static final String kSHOW_AVAILABLE_MOVES = "showAvailableMoves";
    static final String kSHOW_LAST_MOVE = "showLastMove";
    static final String kSHOW_TOUCHED = "ShowTouched";
    static final String kSOUND = "bSoundFX";
    static final String kUSERNAME = "sUsername";
    static final String kUSERNAME_LOCAL = "sUsernameLocal";
    static final String kVIBRATION = "bVibration";
    protected static final String kPREFS = "prefs";
    static final String kVERSION_CODE = "VersionCode";

    /**
     * Installed app's version code; -1 means not yet read, which makes the constructor query the
     * package manager.
     */
    protected static int s_nVersion = -1;
    /**
     * Version code found in storage from an earlier savePreferences; -1 until loaded, or if none
     * was ever stored.
     */
    protected static int s_nReadedVersion = -1;

    /**
     * These starting values hold only until restorePreferences runs, and some differ from its
     * fallbacks: music starts false but loads as true when unset, and time per move starts at 10
     * but falls back to getDefaultTimeXMove, which is 30 here.
     */
    private static boolean s_bUserTracker = true, s_bSoundFX = false, s_bMusic = false;
    protected static boolean s_bVibration = true;
    protected static short s_nLevel = 80;
    protected static int s_nTimeXMove = 10;
    protected static boolean s_bShowAvailableMoves = true;
    protected static boolean s_bShowLastMove = true;
    protected static boolean s_bShowTouched = true;
    protected static byte s_nBoardType = 0, s_nPiecesType = 0;
    protected static String s_sAccountName = null, s_sUsername = null, s_sPassword = null, s_sUsernameLocal = null;

    protected Context m_oContext;

    /**
     * Each construction reloads all settings from storage, replacing unsaved in-memory changes
     * made through the static setters.
     */
    protected GameSettings(Context context) {
        m_oContext = context;
        restorePreferences();

        // Only the first successful construction queries the package; if the lookup throws, the
        // error is logged and s_nVersion stays -1, so the next construction tries again.
        if (s_nVersion == -1) {
            try {
                PackageInfo l_oPI = m_oContext.getPackageManager().getPackageInfo(m_oContext.getPackageName(), 0);
                s_nVersion = l_oPI.versionCode;
            }
            catch (Exception e) {
                Log.e("GetVersion in " + this.getClass().getSimpleName(), Arrays.toString(e.getStackTrace()));
            }
        }
    }

    /**
     * Builds a pronounceable name: a leading vowel with chance 3 in 10 (nextInt(10) gives 0 to 2),
     * then 3 or 4 consonant-vowel pairs, with the first letter upper-cased, so 6 to 9 letters.
     * Example: leading 'e', then pairs "ba", "ko", "ri" gives "Ebakori".
     */
    public static String generateRandomUsername() {
        String l_sName="";
        Random rndGenerator = new Random();
        char[][] l_czLetters = new char[][] {{'b', 'c', 'd', 'f', 'g', 'k', 'l', 'm', 'n', 'p', 'r', 's', 't', 'v', 'w', 'x', 'z'}, {'a', 'e', 'i', 'o', 'u'}};
        char l_cC;

        if (rndGenerator.nextInt(10)<3)
            l_sName = l_sName + l_czLetters[1][rndGenerator.nextInt(l_czLetters[1].length)];

        int l_nLen = rndGenerator.nextBoolean() ? 3 : 4;
        for(int i=0;i<l_nLen;i++)
            for(int i2 = 0; i2 < 2; i2++) {
                int l_nV = rndGenerator.nextInt(l_czLetters[i2].length);
                l_cC = l_czLetters[i2][l_nV];
                l_sName = l_sName + l_cC;
            }

        try {
            char[] l_czName = l_sName.toCharArray();
            l_czName[0]=Character.toUpperCase(l_czName[0]);
            l_sName=new String(l_czName);
        }
        catch (Exception ex) {}

        return(l_sName);
    }

    public static String getAccountName() {
        return s_sAccountName;
    }

    public static byte getBoardType() {
        return s_nBoardType;
    }

    public static short getLevel() {
        return s_nLevel;
    }

    public static String getPassword() {
        return s_sPassword;
    }

    public static byte getPiecesType() {
        return s_nPiecesType;
    }

    public static int getReadedVersion() {
        return s_nReadedVersion;
    }

    public static int getTimeXMove() {
        return s_nTimeXMove;
    }

    public static String getUsername() {
        return s_sUsername;
    }

    public static String getUsernameLocal() {
        return s_sUsernameLocal;
    }

    public static int getVersion() {
        return s_nVersion;
    }

    public static boolean isMusic() {
        return s_bMusic;
    }

    public static boolean isShowAvailableMoves() {
        return s_bShowAvailableMoves;
    }

    public static boolean isShowLastMove() {
        return s_bShowLastMove;
    }

    public static boolean isShowTouched() {
        return s_bShowTouched;
    }

    public static boolean isSoundFX() {
        return s_bSoundFX;
    }

    public static boolean isUserTracker() {
        return s_bUserTracker;
    }

    public static boolean isVibration() {
        return s_bVibration;
    }

    public static void setAccountName(String accountName) {
        s_sAccountName = accountName;
    }

    public static void setBoardType(byte boardType) {
        s_nBoardType = boardType;
    }

    public static void setLevel(short level) {
        s_nLevel = level;
    }

    public static void setMusic(boolean music) {
        s_bMusic = music;
    }

    public static void setPassword(String password) {
        s_sPassword = password;
    }

    public static void setPiecesType(byte piecesType) {
        s_nPiecesType = piecesType;
    }

    public static void setReadedVersion(int readedVersion) {
        s_nReadedVersion = readedVersion;
    }

    public static void setShowAvailableMoves(boolean showAvailableMoves) {
        s_bShowAvailableMoves = showAvailableMoves;
    }

    public static void setShowLastMove(boolean showLastMove) {
        s_bShowLastMove = showLastMove;
    }

    public static void setShowTouched(boolean showTouched) {
        s_bShowTouched = showTouched;
    }

    public static void setSoundFX(boolean soundFX) {
        s_bSoundFX = soundFX;
    }

    public static void setTimeXMove(int timeXMove) {
        s_nTimeXMove = timeXMove;
    }

    public static void setUserTracker(boolean userTracker) {
        s_bUserTracker = userTracker;
    }

    public static void setUsername(String username) {
        s_sUsername = username;
    }

    public static void setUsernameLocal(String username) {
        s_sUsernameLocal = username;
    }

    public static void setVersion(int version) {
        s_nVersion = version;
    }

    public static void setVibration(boolean vibration) {
        s_bVibration = vibration;
    }

    /**
     * Fallback time per move when none is stored; subclasses override this to change it.
     */
    protected int getDefaultTimeXMove() {
        return 30;
    }

    /**
     * Reads every setting into the shared statics, using the fallback given in each call when a
     * key is absent.
     */
    public void restorePreferences() {
        SharedPreferences l_oPrefs = m_oContext.getSharedPreferences(kPREFS, Context.MODE_PRIVATE);

        s_bSoundFX = l_oPrefs.getBoolean(kSOUND, false);
        s_bMusic = l_oPrefs.getBoolean(kMUSIC, true);
        s_bVibration = l_oPrefs.getBoolean(kVIBRATION, true);
        s_bUserTracker = l_oPrefs.getBoolean(kANALYTICS_TRACE, true);

        // Stored as int but held as short; the cast keeps only the low 16 bits, so an int outside
        // the short range would wrap.
        s_nLevel = (short) l_oPrefs.getInt(kLEVEL, 80);
        s_nTimeXMove = l_oPrefs.getInt(kTIMEXMOVE, getDefaultTimeXMove());

        s_sAccountName = l_oPrefs.getString(kACCOUNT_NAME, null);
        s_sUsername = l_oPrefs.getString(kUSERNAME, null);
        s_sPassword = l_oPrefs.getString(kPASSWORD, null);
        s_sUsernameLocal = l_oPrefs.getString(kUSERNAME_LOCAL, null);

        s_bShowLastMove = l_oPrefs.getBoolean(kSHOW_LAST_MOVE, true);
        s_bShowAvailableMoves = l_oPrefs.getBoolean(kSHOW_AVAILABLE_MOVES, true);
        s_bShowTouched = l_oPrefs.getBoolean(kSHOW_TOUCHED, true);

        // Stored as int and narrowed to byte; savePreferences writes byte values, so they
        // round-trip unchanged.
        s_nBoardType = (byte) l_oPrefs.getInt(kBOARD_TYPE, 0);
        s_nPiecesType = (byte) l_oPrefs.getInt(kPIECES_TYPE, 0);
        
        // Guarded so later calls keep the first value read, even after savePreferences has written
        // the current version under the same key.
        if(s_nReadedVersion==-1)
            s_nReadedVersion = l_oPrefs.getInt(kVERSION_CODE, -1);
    }

    /**
     * Writes every static setting back and commits synchronously; any exception is swallowed, so
     * the caller gets no sign that a save failed.
     */
    public void savePreferences() {
        try {
            SharedPreferences l_oPrefs = m_oContext.getSharedPreferences(kPREFS, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = l_oPrefs.edit();

            editor.putBoolean(kSOUND, s_bSoundFX);
            editor.putBoolean(kMUSIC, s_bMusic);
            editor.putBoolean(kVIBRATION, s_bVibration);
            editor.putBoolean(kANALYTICS_TRACE, s_bUserTracker);

            editor.putInt(kLEVEL, s_nLevel);
            editor.putInt(kTIMEXMOVE, s_nTimeXMove);

            // Passing null to putString removes the key, so restorePreferences then returns its
            // null fallback.
            editor.putString(kACCOUNT_NAME, s_sAccountName);
            editor.putString(kUSERNAME, s_sUsername);
            editor.putString(kPASSWORD, s_sPassword);
            editor.putString(kUSERNAME_LOCAL, s_sUsernameLocal);

            editor.putBoolean(kSHOW_LAST_MOVE, s_bShowLastMove);
            editor.putBoolean(kSHOW_AVAILABLE_MOVES, s_bShowAvailableMoves);
            editor.putBoolean(kSHOW_TOUCHED, s_bShowTouched);

            editor.putInt(kBOARD_TYPE, s_nBoardType);
            editor.putInt(kPIECES_TYPE, s_nPiecesType);

            // The current version is stored so that restorePreferences in the next process loads
            // it as s_nReadedVersion.
            editor.putInt(kVERSION_CODE, s_nVersion);

            editor.commit();
        }
        catch (Exception ex) {}
    }

}
