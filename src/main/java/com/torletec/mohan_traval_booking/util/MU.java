/*
 * Holds user-facing message text as public static final String fields on a class with no methods,
 * so callers read each value directly by name, for example MU.LOGIN_ERROR. Every field is set from
 * a string literal, which makes it a compile-time constant that the Java compiler copies into each
 * class that uses it. After editing a value, those classes must be recompiled to pick up the new
 * text. Most entries are full sentences, while a few are short codes, labels or fragments meant to
 * be joined with other text.
 */
package com.torletec.mohan_traval_booking.util;

/**
 * No constructor is declared, so Java supplies a public no-argument one, but an instance carries
 * no state and every value is reached through the static fields.
 */
public class MU {
    public static final String LOGIN_DONE = "Please wait..Fetching rides";

    public static final String vehicle_not_found = "Vehicle not found!!!";

    /**
     * Unlike the sentences around them, MALE and FEMALE hold single letters, and String.equals is
     * case-sensitive, so "m" would not match MALE.
     */
    public static final String MALE = "M";
    public static final String FEMALE = "F";
    public static final String MANDATORY = "Please enter missing input!";
    public static final String LOGIN_CHECK = "Please wait while authenticating login credentials...";
    public static final String LOGIN_ERROR = "Incorrect Id or Password! Please try again.";
    public static final String LOGOUT_ERROR = "Error in logout";
    public static final String LOGOUT_DONE = "Bye!";
    public static final String INVALID_USER_LOGGED = "Sorry, Some other store user has already logged in...";
    public static final String CHECK_FOR_DOWNLOAD = "Please Check for download data...";
    public static final String WAIT_DOWNLOAD = "Just a sec..processing";
    public static final String CHECK_FOR_UPLOAD = "Please Check for upload data...";
    public static final String WAIT_UPLOAD = "Just a sec..uploading";
    public static final String ERROR_UPLOAD = "Error to Upload data !!!";
    public static final String SUCCESS_UPLOAD = "Data Uploaded Successfully!";
    public static final String NO_CHECKLIST_DATA = "Sorry, No checklist data found...";
    public static final String ACCESS_DENIED = "Sorry, Access Denied...";
    public static final String ORDER_DELETED = "Order Deleted Successfully !!!";
    public static final String ATTENDANCE_SUCCESSFUL = "Thank you, attendance successfully noted...";
    public static final String ATTENDANCE_ERROR = "Error in noting attendance, please try after sometime";
    /**
     * The five-minute interval appears only inside this text, so a change to the interval wherever
     * it is enforced needs a matching edit here.
     */
    public static final String ATTENDANCE_INCORRECT = "Sorry, you cannot give attendance within 5 minutes again...";
    public static final String DATA_ADD_ERROR = "Error !!!";
    public static final String DATA_ADD_SUCCESS = "Data Added Successfully !!!";
    public static final String NO_ACCESS = "Sorry, access denied, please contact admin...";
    public static final String DATA_FETCHING_ERROR = "Sorry, error while fetching data";
    /**
     * This has exactly the same text as DATA_ADD_SUCCESS, and Java interns equal string literals,
     * so both fields refer to one String object and even an == comparison between them is true.
     */
    public static final String SUCCESS_INSERT = "Data Added Successfully !!!";
    public static final String SUCCESS_UPDATE = "Data updated Successfully !!!";
    public static final String SUCCESS_DOWNLOAD = "Data downloaded Successfully !!!";
    public static final String SUCCESS_SELECT = "Data is Selected !!!";
    public static final String ERROR_INSERT = "Error to insert !!!";
    public static final String ERROR_DOWNLOAD = "Error to download data !!!";
    public static final String ERROR_UPDATE = "Error updating data! Please try after some time.";
    public static final String DATA_UPDATE_ERROR = "Error to Update local data !!!";
    public static final String DATA_DELETE_ERROR = "Error to delete data !!!";
    public static final String DATA_NO_FOUND = "Error loading data from server! Please try after some time.";
    public static final String ERROR_SELECT = "Error to select data!!!";
    public static final String ERROR_DELETE = "Error deleting data! Please try after some time.";
    public static final String ERROR_SERVER = "Server error please try again !!!";
    public static final String SOURCE_OR_TYPE = "Please enter either source or type";
    public static final String ALL_MANDATORY = "All fields are mandatory !!!";
    public static final String BLANK_AMOUNT = "Please enter amount !!!";
    public static final String COMING_SOON = "Coming soon.!!!";

    public static final String NO_INTERNET_CONNECTION = "Couldn't connect to internet!";
    public static final String NO_INTERNET_CONNECTION_TRY_AGAIN = "Couldn't connect to internet! Please try again.";
    public static final String LOGIN_CANCEL = "Log in Cancel!!!";

    /**
     * The ten-digit rule exists here only as wording and is not checked by this class, so the text
     * must be updated by hand if the accepted length changes.
     */
    public static final String CONTACT_ERROR = "Please enter 10 digit Mobile no!";

    public static final String MSG_ERROR_RECEIVED = "Oops! Error receiving data from the Server. Please try again or contact info@ridecircle.example";
    public static final String MSG_SURE_EXIT = "Sure want to exit?";
    public static final String MSG_SURE_RETURN = "Sure want to return?";
    public static final String MSG_PRESS_AGAIN = "Press again to open Group Details";
    public static final String MSG_PRESS_ON_GROUP_LOAD = "Press on the Group for details";
    public static final String MSG_EXIT = "Press again to exit";
    public static final String MSG_RETURN = "Press again to return to previous screen";
    /**
     * The embedded \n characters split the text into three lines, so whatever displays or shares
     * it must keep line breaks for it to read as intended.
     */
    public static final String MSG_SHARE = "I'm using RideCircle App for trusted carpooling with groups.\nIt's simply an awesome app to share a ride. Give it a Try!\nhttps://play.google.com/store/apps/details?id=example.ridecircle";
    public static final String MSG_PROCESSING = "Processing..";
    public static final String MSG_CHAT_COMING_SOON = "CHAT feature coming soon.. Meanwhile, please contact via CALL/SMS.";
    public static final String MSG_GROUP_DETAILS_COMING_SOON = "Group Details dialog: Under construction. Coming soon..";
    public static final String MSG_TITLE_GROUP_DETAILS = "Group Details";
    public static final String MSG_ROUT_ERROR = "Oops! Error processing groups data. Please clear and reenter location to try again.";

    public static final String MSG_OWN_RIDE = "You have offered this ride. Click Edit to make changes.";
    public static final String MSG_ROUT_EXIST = "Route already exists";
    public static final String MSG_OFFERED = "Done! Ride will be shown in your group and other nearby groups.";
    public static final String MSG_REQUESTED = "Done! Your ride request is posted. Can be viewed in FEED.";
    public static final String MSG_AT_LIST_ONE_ROUT = "At least one route required.";
    /**
     * The 5 Rs/Km cap, the floor of 0 on the next line and the 1-to-4 seat range below are only
     * stated in message text, so each must match the limits the input checks actually apply.
     */
    public static final String MSG_AMOUNT_MAX = "Max price reached. Capped at 5 Rs/Km";
    public static final String MSG_AMOUNT_MIN = "Price can not be less than 0";
    public static final String MSG_SEAT = "Seats can only be between 1 to 4";
    public static final String ALL_ROUTES = "All Rides";

    /*group join message dialog*/
    public static final String MSG_GROUP_JOIN = "Invalid location name! Please try again.";
    /**
     * Pairs with MSG_GROUP_JOIN above, which reports an unrecognised location name, while this one
     * reports an empty field, so the two messages cover separate checks.
     */
    public static final String MSG_GROUP_JOIN_NO_RECORS = "Location field can not be blank.";

    /*email verification*/
    public static final String MSG_EMAIL_ID = "Invalid email format!";
    public static final String MSG_OTP_VRIFICATION_ERROR = "Please enter otp.";
    public static final String MSG_EMAIL_VRIFICATION_ERROR = "Please enter valid email id.";
    /**
     * This ends in a space and MSG_MOBILE_TWO starts with a period and a newline, so joining them
     * around a number, as MSG_MOBILE_ONE + "9876543210" + MSG_MOBILE_TWO, gives "OTP will be sent
     * to 9876543210." followed by "Do you want to continue?" on its own line.
     */
    public static final String MSG_MOBILE_ONE = "OTP will be sent to ";
    public static final String MSG_MOBILE_TWO = ".\nDo you want to continue?";
    public static final String MSG_PERMISSION_DENIED = "Permission denied for demo/sub user.!!!";
    public static final String MSG_ERROR_AND_CONTINUE = "Oops! Error receiving data from the Server. Trying to skip and continue.";
    public static final String MSG_EMAIL_VRIFICATION = "You will receive verification link shortly.";
    /**
     * The "Menu > Profile" path is literal text, so renaming those menu items would leave this
     * instruction pointing at labels that no longer exist.
     */
    public static final String MSG_NUMBER_NOT_VERFIED = "Please Verify you number to start using RideCircle. Go to Menu > Profile.";
    public static final String MSG_RESEND_OTP = "Resent OTP. You will receive it shortly.";
    /**
     * Like the profile hint above, this names a screen path, 'Login > Forgot Password', that must
     * stay in step with the actual menu labels.
     */
    public static final String MSG_USER_EXISTS = "User already exists. Use 'Login > Forgot Password' if need.";
}
