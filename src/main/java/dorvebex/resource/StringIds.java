/*
 * Groups one hundred named int constants with no methods or state. Their values are distinct and
 * run without gaps from 2131034112 to 2131034211, but they are declared in a different order from
 * their values. Each is a compile-time constant, so javac copies the value into every class that
 * reads it, and a changed value reaches callers only after they are recompiled.
 */
package dorvebex.resource;

public final class StringIds {
    /**
     * The first ten constants form five pairs, each a name and the same name ending in Msg,
     * declared side by side; each Msg value is its partner plus one, for example 2131034194 and
     * 2131034195.
     */
    public static final int connectionError = 2131034194;

    public static final int connectionErrorMsg = 2131034195;

    /**
     * no, ok and, further down, yes take the three consecutive values 2131034133 to 2131034135,
     * with yes the lowest.
     */
    public static final int no = 2131034134;

    public static final int ok = 2131034135;

    public static final int opponentLeave = 2131034196;

    public static final int opponentLeaveMsg = 2131034197;

    /**
     * The rematch pairs take 2131034202 to 2131034205, directly above cannotCommunicateToDevice
     * and its Msg form at 2131034200 and 2131034201.
     */
    public static final int opponentProposeRematch = 2131034202;

    public static final int opponentProposeRematchMsg = 2131034203;

    public static final int opponentRefuseRematch = 2131034204;

    public static final int opponentRefuseRematchMsg = 2131034205;

    /**
     * From here the names are listed mostly alphabetically, capitalized names first, so
     * neighbouring lines do not hold neighbouring values; opponentRefuseGame and
     * cannotCommunicateToDevice still keep the Msg-plus-one pairing.
     */
    public static final int BackToMainMenu = 2131034161;
    public static final int PlayerAndroid = 2131034149;
    public static final int PlayerHuman1 = 2131034151;
    public static final int PlayerHuman2 = 2131034152;
    public static final int PlayerUniqueHuman = 2131034150;
    /**
     * admob_test_device_id holds the lowest value in the class, 2131034112, and info follows at
     * 2131034113.
     */
    public static final int admob_test_device_id = 2131034112;
    /**
     * allowDataCollectionLong and, further down, sLicenseCheckLong each sit one above their short
     * form: 2131034164 and 2131034165, then 2131034171 and 2131034172.
     */
    public static final int allowDataCollection = 2131034164;
    public static final int allowDataCollectionLong = 2131034165;
    public static final int android = 2131034144;
    /**
     * app_name at 2131034209 is followed only by minus_sign and plus_sign, which hold the two
     * highest values.
     */
    public static final int app_name = 2131034209;
    public static final int boardType = 2131034162;
    public static final int cannotCommunicateToDevice = 2131034200;
    public static final int cannotCommunicateToDeviceMsg = 2131034201;
    public static final int cento_perc = 2131034141;
    public static final int confirm_quit = 2131034132;
    public static final int connectedAccount = 2131034182;
    public static final int connecting = 2131034183;
    public static final int cpu = 2131034147;
    public static final int createOnlineGame = 2131034181;
    public static final int create_game = 2131034119;
    public static final int deviceOfferGame = 2131034189;
    public static final int diff_level = 2131034139;
    public static final int draw = 2131034126;
    public static final int exit = 2131034138;
    public static final int found_devices = 2131034206;
    public static final int goBackToGame = 2131034137;
    public static final int human = 2131034143;
    public static final int info = 2131034113;
    public static final int login = 2131034184;
    public static final int logout = 2131034185;
    public static final int minus_sign = 2131034210;
    public static final int new_game = 2131034118;
    public static final int noMoves = 2131034179;
    public static final int notShowThisWindowAtStartup = 2131034166;
    public static final int offerGame = 2131034208;
    public static final int offeredGame = 2131034188;
    public static final int offeredGameOpponentStart = 2131034192;
    public static final int offeredGameRandomStart = 2131034190;
    public static final int offeredGameYouStart = 2131034191;
    public static final int opponent = 2131034148;
    public static final int opponentRefuseGame = 2131034198;
    public static final int opponentRefuseGameMsg = 2131034199;
    public static final int passTurn = 2131034180;
    public static final int piecesType = 2131034163;
    public static final int playerLoseOnline = 2131034123;
    public static final int playerLoseWithComputer = 2131034121;
    public static final int playerWinIn2PlayerMode = 2131034125;
    public static final int playerWinOnline = 2131034124;
    public static final int playerWinWithComputer = 2131034122;
    public static final int playingWith = 2131034159;
    public static final int plus_sign = 2131034211;
    public static final int problemCannotEnableBlueTooth = 2131034193;
    public static final int quit_game = 2131034131;
    public static final int random = 2131034145;
    public static final int refresh = 2131034207;
    public static final int repetitionDraw = 2131034127;
    public static final int resign = 2131034129;
    public static final int resignConfirmation = 2131034128;
    public static final int restart = 2131034136;
    public static final int rulesTitle = 2131034130;
    /**
     * The twelve s-prefixed names fill 2131034167 to 2131034178 without gaps, although their
     * sorted order differs from their value order.
     */
    public static final int sAcceptDraw = 2131034170;
    public static final int sCheckLicenseDenied = 2131034175;
    public static final int sCheckLicenseRetry = 2131034174;
    public static final int sCheckingLicense = 2131034173;
    public static final int sDownloadFreeVersion = 2131034178;
    public static final int sLicenseCheck = 2131034171;
    public static final int sLicenseCheckLong = 2131034172;
    public static final int sOfferDraw = 2131034167;
    public static final int sProposeDraw = 2131034168;
    public static final int sPurchaseIt = 2131034177;
    public static final int sRefuseDraw = 2131034169;
    public static final int sRetry = 2131034176;
    public static final int settings = 2131034120;
    public static final int showAvailableMoves = 2131034154;
    public static final int showLastMove = 2131034153;
    public static final int showRules = 2131034160;
    public static final int showTouched = 2131034155;
    /**
     * start1Player, start2Players, start2PlayersBluetooth and startOnline hold 2131034114 to
     * 2131034117 in declaration order.
     */
    public static final int start1Player = 2131034114;
    public static final int start2Players = 2131034115;
    public static final int start2PlayersBluetooth = 2131034116;
    public static final int startOnline = 2131034117;
    public static final int undo = 2131034156;
    public static final int useSoundFX = 2131034157;
    public static final int useVibration = 2131034158;
    public static final int whoStart = 2131034142;
    public static final int you = 2131034146;
    public static final int yourDevice = 2131034187;
    public static final int yourUsername = 2131034186;
    public static final int yes = 2131034133;
    /**
     * zero_perc at 2131034140 and cento_perc at 2131034141 are consecutive, with zero_perc first.
     */
    public static final int zero_perc = 2131034140;
}
