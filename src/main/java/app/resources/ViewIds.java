/*
 * Mirrors view IDs from R.id into public static ints, set when the class initializes, so code can
 * look up views through this class. The IDs are grouped loosely: shared text and input views come
 * first, then menu sections, the card list, card dialogs, password change, pay code, home and
 * login. Each value is only an ID. A view is found by passing the ID to findViewById on a
 * hierarchy that contains it, and a lookup on a hierarchy without it returns null.
 */
package app.resources;

/**
 * The class is abstract and static-only, so it is never instantiated. Its fields are not final, so
 * they cannot be used as switch case labels.
 */
public abstract class ViewIds {
    /**
     * progressBar and pgLoading are two distinct IDs, so a lookup with one never finds a view that
     * declares the other.
     */
    public static int progressBar = R.id.progressBar;
    public static int pgLoading = R.id.pgLoading;
    /**
     * An R.id value is shared by every layout that declares that name. If several views in one
     * hierarchy carry the same ID, findViewById returns the first match it reaches.
     */
    public static int tvRut = R.id.tvRut;
    public static int etRut = R.id.etRut;
    public static int etAmount = R.id.etAmount;
    public static int clConfirmCard = R.id.clConfirmCard;
    public static int tvCardNumber = R.id.tvCardNumber;
    public static int tvCardValue = R.id.tvCardValue;
    /**
     * Label and value IDs come in pairs, such as tvAmountLabel and tvAmountValue. Each lookup
     * succeeds only if the inflated layout declares that exact ID.
     */
    public static int tvAmountLabel = R.id.tvAmountLabel;
    public static int tvAmountValue = R.id.tvAmountValue;
    public static int tvName = R.id.tvName;
    public static int tvNameLabel = R.id.tvNameLabel;
    public static int tvNameValue = R.id.tvNameValue;
    public static int clDestinyContainer = R.id.clDestinyContainer;
    public static int clOriginCard = R.id.clOriginCard;
    public static int tvRecipientLabel = R.id.tvRecipientLabel;
    public static int tvRecipientNameValue= R.id.tvRecipientNameValue;
    public static int tvRecipientCardValue = R.id.tvRecipientCardValue;
    public static int tvOriginLabel = R.id.tvOriginLabel;
    public static int tvOriginValue = R.id.tvOriginValue;
    public static int btnNext = R.id.btnNext;
    public static int tvVersionApp = R.id.tvVersionApp;
    /**
     * Numbered names such as textView24 or constraintLayout11 say nothing about their view. The
     * layout that declares each one is the only guide to what it shows.
     */
    public static int textView24 = R.id.textView24;
    public static int textView31 = R.id.textView31;
    public static int constraintLayout11 = R.id.constraintLayout11;
    public static int ivCardTRT = R.id.ivCardTRT;
    public static int textView20 = R.id.textView20;
    public static int textView21 = R.id.textView21;
    public static int textView34 = R.id.textView34;
    public static int textView35 = R.id.textView35;
    public static int textView29 = R.id.textView29;
    public static int textView30 = R.id.textView30;
    public static int textView32 = R.id.textView32;
    public static int textView33 = R.id.textView33;
    public static int textView40 = R.id.textView40;
    public static int textView41 = R.id.textView41;
    public static int textView8 = R.id.textView8;
    public static int textView9 = R.id.textView9;
    public static int constraintLayout23 = R.id.constraintLayout23;
    public static int imageView9 = R.id.imageView9;
    /**
     * ibMenuTEHelp and the btnMenuTE entries below share the MenuTE tag, so searching for it finds
     * that menu block's help button and its actions.
     */
    public static int ibMenuTEHelp = R.id.ibMenuTEHelp;
    public static int imageView10 = R.id.imageView10;
    public static int imageView11 = R.id.imageView11;
    public static int constraintLayout24 = R.id.constraintLayout24;
    public static int viewLine = R.id.viewLine;
    public static int btnContinuePinChange = R.id.btnContinuePinChange;
    public static int btnMenuTENewChangePINPassword = R.id.btnMenuTENewChangePINPassword;
    public static int btnMenuTEBlockUnblockCard = R.id.btnMenuTEBlockUnblockCard;
    public static int btnMenuTENewCardActivation = R.id.btnMenuTENewCardActivation;
    public static int btnMenuTENewCardRequest = R.id.btnMenuTENewCardRequest;
    public static int btnMenuTENewCardTracking = R.id.btnMenuTENewCardTracking;
    /**
     * line1MenuTE1 to line1MenuTE4 are four separate IDs. A new row divider needs its own R.id
     * entry, and an entry here if code reaches it through this class.
     */
    public static int line1MenuTE1 = R.id.line1MenuTE1;
    public static int line1MenuTE2 = R.id.line1MenuTE2;
    public static int line1MenuTE3 = R.id.line1MenuTE3;
    public static int line1MenuTE4 = R.id.line1MenuTE4;
    public static int constraintLayout22 = R.id.constraintLayout22;
    public static int constraintLayout18 = R.id.constraintLayout18;
    public static int constraintLayout21 = R.id.constraintLayout21;
    public static int constraintLayout8 = R.id.constraintLayout8;
    /**
     * The MP block mirrors the TE block, with a help button, divider lines and btnMenuMP action
     * entries.
     */
    public static int ibMenuMPHelp = R.id.ibMenuMPHelp;
    public static int view6 = R.id.view6;
    public static int line1MenuMP = R.id.line1MenuMP;
    public static int line2MenuMP = R.id.line2MenuMP;
    public static int view4 = R.id.view4;
    public static int view5 = R.id.view5;
    public static int btnMenuMPChangeMobilePaymentPassword = R.id.btnMenuMPChangeMobilePaymentPassword;
    public static int btnMenuMPBalanceTransfer = R.id.btnMenuMPBalanceTransfer;
    public static int btnMenuMPPaymentMethods = R.id.btnMenuMPPaymentMethods;
    public static int imageView14 = R.id.imageView14;
    public static int imageView15 = R.id.imageView15;
    public static int imageView16 = R.id.imageView16;
    public static int imageView17 = R.id.imageView17;
    public static int imageView18 = R.id.imageView18;
    public static int imageView19 = R.id.imageView19;
    public static int imageView20 = R.id.imageView20;
    public static int imageView21 = R.id.imageView21;
    public static int imageView22 = R.id.imageView22;
    /**
     * Info menu IDs use the MenuInfo tag, with dividers numbered 1 to 3 and four btnMenuInfo
     * actions.
     */
    public static int line1MenuInfo1 = R.id.line1MenuInfo1;
    public static int line1MenuInfo2 = R.id.line1MenuInfo2;
    public static int line1MenuInfo3 = R.id.line1MenuInfo3;
    public static int btnMenuInfoFAQ = R.id.btnMenuInfoFAQ;
    public static int btnMenuInfoContact = R.id.btnMenuInfoContact;
    public static int btnMenuInfoTermsAndConditions = R.id.btnMenuInfoTermsAndConditions;
    public static int btnMenuInfoHowToPay = R.id.btnMenuInfoHowToPay;
    public static int linearLayoutCompat = R.id.linearLayoutCompat;
    public static int imageView4 = R.id.imageView4;
    /**
     * The header IDs for container, image, title and subtitle have no screen prefix, so every
     * layout that declares these names shares the same values.
     */
    public static int clHeaderContainer = R.id.clHeaderContainer;
    public static int ivHeader = R.id.ivHeader;
    public static int tvHeaderTitle = R.id.tvHeaderTitle;
    public static int tvHeaderSubtitle = R.id.tvHeaderSubtitle;
    /**
     * Both input decorators are separate from the etRut and etAmount fields above, so a decorator
     * and its text field are looked up by different IDs.
     */
    public static int inputRutDecorator = R.id.inputRutDecorator;
    public static int inputAmountDecorator = R.id.inputAmountDecorator;
    public static int lastTransactionsContainer = R.id.lastTransactionsContainer;
    public static int tvTitleLastTransactions = R.id.tvTitleLastTransactions;
    public static int tvSubtitleLastTransactions = R.id.tvSubtitleLastTransactions;
    public static int rvLastTransactions = R.id.rvLastTransactions;
    public static int scrollBody = R.id.scrollBody;
    public static int clDataContainer = R.id.clDataContainer;
    public static int clAmountCard = R.id.clAmountCard;
    public static int clBodyContainer = R.id.clBodyContainer;
    public static int tvDateValue = R.id.tvDateValue;
    public static int tvDate = R.id.tvDate;
    public static int tvDateLabel = R.id.tvDateLabel;
    public static int tvTitle = R.id.tvTitle;
    public static int imageView12 = R.id.imageView12;
    public static int imageView13 = R.id.imageView13;
    public static int tvDescription = R.id.tvDescription;
    public static int tvSubtitle = R.id.tvSubtitle;
    public static int tvTitleRut = R.id.tvTitleRut;
    public static int tvSubtitleRut = R.id.tvSubtitleRut;
    public static int textView28 = R.id.textView28;
    public static int btnBack = R.id.btnBack;
    /**
     * Menu containers come in header and body pairs for mobile payment, info, card and
     * configuration. The social container has no header ID here.
     */
    public static int clContainerHeaderMobilePayment = R.id.clContainerHeaderMobilePayment;
    public static int clContainerMobilePayment = R.id.clContainerMobilePayment;
    public static int clContainerConfiguration  = R.id.clContainerConfiguration;
    public static int clContainerSocial = R.id.clContainerSocial;
    public static int clContainerHeaderInfo = R.id.clContainerHeaderInfo;
    public static int clContainerInfo = R.id.clContainerInfo;
    public static int clContainerHeaderMyIxdebexCard = R.id.clContainerHeaderMyIxdebexCard;
    public static int clContainerMyIxdebexCard = R.id.clContainerMyIxdebexCard;
    public static int clContainerHeaderConfiguration = R.id.clContainerHeaderConfiguration;
    public static int btnMenuConfigChangeWebPassword = R.id.btnMenuConfigChangeWebPassword;
    public static int btnMenuConfigMyData = R.id.btnMenuConfigMyData;
    public static int line1MenuConfig = R.id.line1MenuConfig;
    /**
     * btnMenuLogout has no section tag, unlike the config and social buttons around it.
     */
    public static int btnMenuLogout = R.id.btnMenuLogout;
    public static int btnMenuSocialLinkedIn = R.id.btnMenuSocialLinkedIn;
    public static int btnMenuSocialTwitter = R.id.btnMenuSocialTwitter;
    public static int btnMenuSocialFacebook = R.id.btnMenuSocialFacebook;
    /**
     * Card list IDs use the cardList_ prefix, which is separate from the card view and dialog
     * prefixes below.
     */
    public static int cardList_recyclerView = R.id.cardList_recyclerView;
    public static int cardList_backBtn = R.id.cardList_backBtn;
    public static int cardList_noCardLayout = R.id.cardList_noCardLayout;
    public static int cardList_swipeRefreshLayout = R.id.cardList_swipeRefreshLayout;


    //  Card views and dialogs
    public static int ixdebexCardView_cardStatusTv = R.id.ixdebexCardView_cardStatusTv;
    public static int ixdebexCardDialog_close = R.id.ixdebexCardDialog_close;
    public static int ixdebexCardDialog_rv = R.id.ixdebexCardDialog_rv;
    public static int ixdebexCardDialog_loader = R.id.ixdebexCardDialog_loader;
    /**
     * This dismiss ID swaps the word order of the dialog prefix its neighbours share, so a search
     * on their prefix misses it.
     */
    public static int ixdebexDialogCard_dismiss = R.id.ixdebexDialogCard_dismiss;
    public static int ixdebexCardDialog_button = R.id.ixdebexCardDialog_button;
    public static int ixdebexCardDialog_error = R.id.ixdebexCardDialog_error;
    public static int ixdebexCardDialog_cardDigits = R.id.ixdebexCardDialog_cardDigits;
    /**
     * The dialog row entries are separate from the card row entries further down, and each group
     * has its own switch ID.
     */
    public static int ixdebexCardDialog_row_cardDigits = R.id.ixdebexCardDialog_row_cardDigits;
    public static int ixdebexCardDialog_row_switch = R.id.ixdebexCardDialog_row_switch;
    public static int ixdebexCardRow_cardNumberTv = R.id.ixdebexCardRow_cardNumberTv;
    public static int ixdebexCardRow_theCardIv = R.id.ixdebexCardRow_theCardIv;
    public static int ixdebexCardRow_switch = R.id.ixdebexCardRow_switch;

    // Change pass
    public static int changePass_backBtn  = R.id.changePass_backBtn;
    public static int changePass_resetBtn = R.id.changePass_resetBtn;
    public static int changePass_changePassBtn = R.id.changePass_changePassBtn;

    // Pay code

    public static int payCode_viewPager = R.id.payCode_viewPager;
    public static int payCode_finishBtn = R.id.payCode_finishBtn;
    public static int payCode_finishTv = R.id.payCode_finishTv;
    public static int payCode_dynamicCodeBtn = R.id.payCode_dynamicCodeBtn;
    public static int payCode_QRBtn = R.id.payCode_QRBtn;
    public static int payCode_backBtn = R.id.payCode_backBtn;
    public static int payCode_progressBar = R.id.payCode_progressBar;

    // Home
    public static int containerBtnCommerceCode = R.id.containerBtnCommerceCode;
    public static int containerBtnQRCode = R.id.containerBtnQRCode;
    public static int btnCommerceCode = R.id.btnCommerceCode;
    public static int btnQRCode = R.id.btnQRCode;
    /**
     * paycode_timerTv uses a lowercase c, unlike the payCode_ entries above, and sits under Home,
     * so a search for payCode_ misses it.
     */
    public static int paycode_timerTv = R.id.paycode_timerTv;
    public static int home_payBtn = R.id.home_payBtn;
    public static int home_ixdebexActionBar = R.id.home_ixdebexActionBar;
    public static int home_viewholder = R.id.home_viewholder;
    /**
     * The loading and empty state pairs, each a container and a text, have generic names with no
     * screen prefix.
     */
    public static int lyContainerLoading = R.id.lyContainerLoading;
    public static int tvLoading = R.id.tvLoading;
    public static int lyContainerEmpty= R.id.lyContainerEmpty;
    public static int tvEmpty = R.id.tvEmpty;

    // Login
    public static int login_errorIv = R.id.login_errorIv;
    /**
     * tvError sits under Login but has no login_ prefix, unlike login_errorIv, so a prefix search
     * finds only one of the two.
     */
    public static int tvError = R.id.tvError;

}
