/*
 * Holds a flat table of named int identifiers, one public static final field per name, with values
 * from 0x7f050000 (STROKE) up to 0x7f050201 (text). Other code reads the fields by name, and the
 * class computes, stores and changes nothing at run time. All values share the upper 16 bits
 * 0x7f05 and differ only in the low bits. The fields are declared in ASCII order of name, with
 * capitals before lowercase, so their place in the listing tells nothing about the order of their
 * values.
 */
package com.mimevan.android;

/**
 * The class is final and every field is a static constant, so it is only ever used through its
 * class name. Each field is initialised with an int literal, which makes it a constant variable.
 * The compiler copies the literal into every class that reads it, and reading it does not load or
 * initialise this class.
 */
public final class R$id {
	/**
	 * Name order and value order differ even between neighbours. ActionViewTitle (0x7f0500b2) sits
	 * one below ActionViewButtons (0x7f0500b3), and the nearby menuContentLayout (0x7f0500b1) and
	 * tittleView (0x7f0500b4) bracket the pair. Code that walks identifiers by adding one
	 * therefore follows the values, not this listing.
	 */
	public static final int ActionViewButtons=0x7f0500b3;
	public static final int ActionViewTitle=0x7f0500b2;
	public static final int ActorLayout=0x7f0501dc;
	public static final int ActorTags=0x7f0501dd;
	public static final int AdImageView=0x7f05009c;
	public static final int AngleInfoView=0x7f0500e2;
	public static final int AngleinfoImg=0x7f05001a;
	public static final int AngleinfoTitle=0x7f05001b;
	public static final int AppDescTextView=0x7f05002e;
	public static final int AppImageView=0x7f05002c;
	public static final int AppListView=0x7f0500a1;
	public static final int AppTitleTextView=0x7f05002d;
	/**
	 * AreaLayout (0x7f0501d6) comes one below Area (0x7f0501d7), the reverse of their listing
	 * order. Both fall inside the run from info_thumbnail (0x7f0501ca) to WatchMore (0x7f0501df),
	 * which also holds the Director, Actor, Label and PubTime names.
	 */
	public static final int Area=0x7f0501d7;
	public static final int AreaLayout=0x7f0501d6;
	public static final int BatteryIschargingText=0x7f050176;
	public static final int BatteryLine=0x7f050178;
	public static final int BatteryValueText=0x7f050177;
	public static final int BlankLayout=0x7f0500d4;
	public static final int BottomLayout=0x7f050099;
	/**
	 * The CenterInfo* names other than CenterInfoView form the run 0x7f05001c to 0x7f05001f, in
	 * the order ImgBg, Img, BufferTextView, Title. CenterInfoView itself is 0x7f0500e3, far away
	 * next to AngleInfoView (0x7f0500e2), so a shared prefix does not mean adjacent values.
	 */
	public static final int CenterInfoBufferTextView=0x7f05001e;
	public static final int CenterInfoImg=0x7f05001d;
	public static final int CenterInfoImgBg=0x7f05001c;
	public static final int CenterInfoTitle=0x7f05001f;
	public static final int CenterInfoView=0x7f0500e3;
	public static final int CenterLayout=0x7f0500dc;
	public static final int CenterTextView=0x7f050093;
	public static final int ChannelEpgTextView=0x7f05009f;
	public static final int ChannelIdTextView=0x7f05009d;
	public static final int ChannelTitleTextView=0x7f05009e;
	public static final int CheckVersionItem=0x7f050149;
	public static final int ClearRecentItem=0x7f050146;
	public static final int ContentContainer=0x7f050142;
	public static final int ContentLayout=0x7f05006c;
	public static final int ContentPagerIndicator=0x7f050179;
	public static final int ContentScrollView=0x7f05006a;
	public static final int ContentViewPager=0x7f0500a8;
	public static final int CurrentProgramTextView=0x7f0500dd;
	public static final int DecodeItem=0x7f050147;
	public static final int Desc=0x7f0501de;
	public static final int DescTextView=0x7f0500f8;
	public static final int DetailItemAuthor=0x7f05005f;
	public static final int DetailItemDesc=0x7f050060;
	public static final int DetailItemImg=0x7f05005d;
	public static final int DetailItemTitle=0x7f05005e;
	public static final int DetailTextView=0x7f05003b;
	/**
	 * The Dialog* names run from DialogTitle (0x7f050020) through DialogProgressBar (0x7f05002b),
	 * with the title, content and button ids in that order. DialogButton3 breaks the run at
	 * 0x7f05002f, after the App* ids at 0x7f05002c to 0x7f05002e. Code that computes a button as
	 * DialogButton1 plus an index is right for indexes 0 and 1 only.
	 */
	public static final int DialogButton=0x7f050028;
	public static final int DialogButton1=0x7f050029;
	public static final int DialogButton2=0x7f05002a;
	public static final int DialogButton3=0x7f05002f;
	public static final int DialogContent=0x7f050023;
	public static final int DialogContentEditText=0x7f050026;
	public static final int DialogContentHtml=0x7f050027;
	public static final int DialogContentList=0x7f050025;
	public static final int DialogContentText=0x7f050024;
	public static final int DialogProgressBar=0x7f05002b;
	public static final int DialogTitle=0x7f050020;
	public static final int DialogTitleIcon=0x7f050021;
	public static final int DialogTitleText=0x7f050022;
	public static final int DirectorLayout=0x7f0501da;
	public static final int DirectorTags=0x7f0501db;
	public static final int DownArrow=0x7f05005a;
	public static final int DownArrowLayout=0x7f0501ae;
	public static final int DownImageView=0x7f05006b;
	public static final int DownloadHelpImageView=0x7f0500d8;
	public static final int DownloadImageView=0x7f0500d7;
	public static final int DownloadProgressBar=0x7f05017b;
	public static final int DurationTextView=0x7f0500ef;
	public static final int EmptyTextView=0x7f0500d0;
	public static final int EmptyView=0x7f050095;
	/**
	 * The Episode* names here occupy 0x7f050030 to 0x7f050035, in the order Thumb, Angle,
	 * PlayProgressBar, TitleLayout, TitleTextView, DescTextView. The lowercase episode_title
	 * follows at 0x7f050036. EpisodeListView is unrelated in value at 0x7f0501a4.
	 */
	public static final int EpisodeAngleImageView=0x7f050031;
	public static final int EpisodeDescTextView=0x7f050035;
	public static final int EpisodeListView=0x7f0501a4;
	public static final int EpisodePlayProgressBar=0x7f050032;
	public static final int EpisodeThumbImageView=0x7f050030;
	public static final int EpisodeTitleLayout=0x7f050033;
	public static final int EpisodeTitleTextView=0x7f050034;
	public static final int ExpandList=0x7f0501ac;
	/**
	 * FILL carries 0x7f050001, one above STROKE (0x7f050000). These two hold the lowest values in
	 * the table.
	 */
	public static final int FILL=0x7f050001;
	public static final int FlipTopicTagCategoryListView=0x7f05005b;
	public static final int FliptopicTagDetaiTitle=0x7f050057;
	public static final int FliptopicTagDetailListView=0x7f050056;
	public static final int FocusedBoxView=0x7f05015a;
	public static final int FunctionContainerView=0x7f0500f6;
	public static final int FunctionViewPlayListContainer=0x7f0500eb;
	public static final int FunctionViewSettingsContainer=0x7f0500ec;
	public static final int GestureControllPlayPosView=0x7f0500f9;
	public static final int GradientLayout=0x7f050162;
	public static final int GraphLayout=0x7f050091;
	public static final int GraphView=0x7f050092;
	/**
	 * Java names are case-sensitive, so GridView (0x7f050037) and gridView (0x7f0501ba) are
	 * separate constants. Writing one for the other still compiles and silently yields the other
	 * value.
	 */
	public static final int GridView=0x7f050037;
	public static final int GridViewSelector=0x7f050039;
	public static final int HeaderImage=0x7f0501aa;
	public static final int HistoryListView=0x7f050094;
	public static final int HorizontalScrollView=0x7f050063;
	public static final int IconImageView=0x7f0500a2;
	public static final int ImageView=0x7f050104;
	/**
	 * InputChar0 is 0x7f050137, one past InputChar9 (0x7f050136), not one below InputChar1
	 * (0x7f05012e). Offset arithmetic from InputChar1 reaches digits 1 to 9 as InputChar1 + (d -
	 * 1). The digit 0 has to be taken as the tenth step, InputChar1 + 9.
	 */
	public static final int InputChar0=0x7f050137;
	public static final int InputChar1=0x7f05012e;
	public static final int InputChar2=0x7f05012f;
	public static final int InputChar3=0x7f050130;
	public static final int InputChar4=0x7f050131;
	public static final int InputChar5=0x7f050132;
	public static final int InputChar6=0x7f050133;
	public static final int InputChar7=0x7f050134;
	public static final int InputChar8=0x7f050135;
	public static final int InputChar9=0x7f050136;
	/**
	 * InputCharA to InputCharZ are contiguous, from 0x7f050114 to 0x7f05012d, which is 26 values.
	 * InputCharA + n therefore gives the n-th letter for n from 0 to 25. For example, InputCharA +
	 * 2 is 0x7f050116, the value of InputCharC. The digits continue straight on at 0x7f05012e.
	 */
	public static final int InputCharA=0x7f050114;
	public static final int InputCharB=0x7f050115;
	/**
	 * InputCharBack (0x7f050138) and InputCharClear (0x7f050139) sit directly after InputChar0.
	 * The whole keypad block therefore spans 0x7f050114 to 0x7f050139 with no gaps, and a range
	 * check over those two bounds catches every InputChar* constant.
	 */
	public static final int InputCharBack=0x7f050138;
	public static final int InputCharC=0x7f050116;
	public static final int InputCharClear=0x7f050139;
	public static final int InputCharD=0x7f050117;
	public static final int InputCharE=0x7f050118;
	public static final int InputCharF=0x7f050119;
	public static final int InputCharG=0x7f05011a;
	public static final int InputCharH=0x7f05011b;
	public static final int InputCharI=0x7f05011c;
	public static final int InputCharJ=0x7f05011d;
	public static final int InputCharK=0x7f05011e;
	public static final int InputCharL=0x7f05011f;
	public static final int InputCharM=0x7f050120;
	public static final int InputCharN=0x7f050121;
	public static final int InputCharO=0x7f050122;
	public static final int InputCharP=0x7f050123;
	public static final int InputCharQ=0x7f050124;
	public static final int InputCharR=0x7f050125;
	public static final int InputCharS=0x7f050126;
	public static final int InputCharT=0x7f050127;
	public static final int InputCharU=0x7f050128;
	public static final int InputCharV=0x7f050129;
	public static final int InputCharW=0x7f05012a;
	public static final int InputCharX=0x7f05012b;
	public static final int InputCharY=0x7f05012c;
	public static final int InputCharZ=0x7f05012d;
	/**
	 * InputContainer (0x7f050113) and InputTextView (0x7f050112) sit just below InputCharA. A
	 * range test that starts at InputContainer would wrongly include a non-key id, which is why
	 * the keypad bounds start at InputCharA.
	 */
	public static final int InputContainer=0x7f050113;
	public static final int InputTextView=0x7f050112;
	public static final int Label=0x7f0501d9;
	public static final int LeftArrow=0x7f050067;
	public static final int LeftButton=0x7f0500e7;
	public static final int LeftLayout=0x7f0500db;
	public static final int LeftShadow=0x7f050065;
	public static final int LeftWidget=0x7f05019f;
	/**
	 * The LightExercise* names fill 0x7f050079 to 0x7f050082. Their value order is Time, Title,
	 * DurationImage, Duration, TimesImage, Times, TimesUnit, CalorieImage, Calorie, CalorieUnit,
	 * not the alphabetical order shown here.
	 */
	public static final int LightExerciseCalorieImageView=0x7f050080;
	public static final int LightExerciseCalorieTextView=0x7f050081;
	public static final int LightExerciseCalorieUnitTextView=0x7f050082;
	public static final int LightExerciseDurationImageView=0x7f05007b;
	public static final int LightExerciseDurationTextView=0x7f05007c;
	public static final int LightExerciseTimeTextView=0x7f050079;
	public static final int LightExerciseTimesImageView=0x7f05007d;
	public static final int LightExerciseTimesTextView=0x7f05007e;
	public static final int LightExerciseTimesUnitTextView=0x7f05007f;
	public static final int LightExerciseTitleTextView=0x7f05007a;
	public static final int LineImageView=0x7f0501d5;
	public static final int ListEmptyImageView=0x7f050096;
	public static final int ListEmptyTextView=0x7f050097;
	/**
	 * ListView (0x7f05003d) and listview (0x7f0501bb) differ only in case and are distinct
	 * constants. ListViewSelector is 0x7f05003c, one below ListView.
	 */
	public static final int ListView=0x7f05003d;
	public static final int ListViewSelector=0x7f05003c;
	public static final int Loading=0x7f050012;
	public static final int MainLayout=0x7f0500ac;
	public static final int MoveLayout=0x7f0501a9;
	public static final int NameTextView=0x7f05005c;
	/**
	 * NextButton is 0x7f05006f and PrevButton is 0x7f05006e, so the previous control holds the
	 * lower value although it is listed later.
	 */
	public static final int NextButton=0x7f05006f;
	public static final int NextImageView=0x7f0500d2;
	public static final int NextProgramTextView=0x7f0500df;
	public static final int OptListBgContianer=0x7f0500cf;
	public static final int OptListBgLine=0x7f0500ce;
	public static final int OptListSelectedImage=0x7f0500d1;
	public static final int OptListTitleTextView=0x7f0500cd;
	public static final int OptListView=0x7f0500d3;
	public static final int OverlayContainer=0x7f050053;
	public static final int PlayListView=0x7f0500e9;
	public static final int PlayerController=0x7f0500d6;
	public static final int PlayerExpandView=0x7f0500fc;
	public static final int PlayerInfoView=0x7f0500fa;
	public static final int PlayerLayout=0x7f050052;
	public static final int PlayerPanelView=0x7f0500fb;
	public static final int PlayerPauseImageView=0x7f0500e1;
	public static final int PlayerPauseLayout=0x7f0500e0;
	public static final int PlayerProgressView=0x7f0500da;
	/**
	 * The player ids run almost without gaps from PlayerView (0x7f0500d5) through ImageView
	 * (0x7f050104). Several names without a Player prefix fall inside that run, such as
	 * DurationTextView (0x7f0500ef), PositionTextView (0x7f0500f0) and TextView (0x7f050103).
	 */
	public static final int PlayerView=0x7f0500d5;
	public static final int PlayerVolumeView=0x7f0500e5;
	public static final int PlayseekBar=0x7f0500ee;
	public static final int PopupLoading=0x7f050106;
	public static final int PositionTextView=0x7f0500f0;
	public static final int PrevButton=0x7f05006e;
	/**
	 * Price1TextView (0x7f050019) is one above Price2TextView (0x7f050018), the reverse of the
	 * digits in their names.
	 */
	public static final int Price1TextView=0x7f050019;
	public static final int Price2TextView=0x7f050018;
	public static final int ProgramProgressBar=0x7f0500de;
	public static final int PubTime=0x7f0501d8;
	public static final int QRImageView=0x7f050016;
	public static final int QRTipImageView=0x7f050105;
	public static final int ReadPlayTips=0x7f0500e4;
	public static final int RelatedVideoListView=0x7f0501a5;
	public static final int RelativeLayout2=0x7f0501c9;
	public static final int RelatvieLayout1=0x7f0500a3;
	public static final int RightArrow=0x7f050068;
	public static final int RightButton=0x7f0500e8;
	public static final int RightLayout=0x7f05013d;
	public static final int RightShadow=0x7f050066;
	public static final int RightView=0x7f0501a0;
	/**
	 * STROKE holds 0x7f050000, the smallest value in the table. It is listed among the capitalised
	 * names because ASCII puts 'T' before every lowercase letter.
	 */
	public static final int STROKE=0x7f050000;
	public static final int ScrollSubtitleView=0x7f0500e6;
	public static final int ScrollView=0x7f050157;
	public static final int SearchInputView=0x7f050110;
	public static final int SearchResultTextView=0x7f05010f;
	public static final int SearchTopView=0x7f05010e;
	public static final int SeekingIndexLayout=0x7f0500f1;
	public static final int SeekingIndexTextView=0x7f0500f2;
	public static final int SelectedViewLayout=0x7f0501f0;
	public static final int SelectorView=0x7f050062;
	public static final int SettingCurrentTextView=0x7f050140;
	public static final int SettingListView=0x7f050141;
	public static final int SettingTitleTextView=0x7f0500f5;
	public static final int SettingTopView=0x7f0500a0;
	public static final int SettingviewLayout=0x7f0500f4;
	public static final int SpliterView=0x7f05006d;
	public static final int StarterLayout=0x7f0500a9;
	public static final int StarterLoading=0x7f0500aa;
	public static final int SubTitleTextView=0x7f050154;
	public static final int SubTitleView=0x7f0500ff;
	public static final int SubtitleSizeItem=0x7f050148;
	public static final int TabBgImageView=0x7f05017a;
	public static final int TabContainer=0x7f050064;
	public static final int TabListView=0x7f05013c;
	public static final int TagCategoryLayout=0x7f050058;
	public static final int TagListLayout=0x7f050055;
	public static final int TagSerachLayout=0x7f050054;
	public static final int TaobaoImageView=0x7f050015;
	public static final int TextView=0x7f050103;
	/**
	 * The Tile* names share 0x7f050158 to 0x7f050163 with white_boder (0x7f050159), FocusedBoxView
	 * (0x7f05015a), TitleBg (0x7f05015e), GradientLayout (0x7f050162) and TitleContainer
	 * (0x7f050163). Selecting by the Tile prefix alone does not cover that range.
	 */
	public static final int TileBoxView=0x7f050161;
	public static final int TileContainer=0x7f050158;
	public static final int TileContent=0x7f05015b;
	public static final int TileIcon=0x7f05015d;
	public static final int TileImage=0x7f05015c;
	public static final int TileSubTitle=0x7f050160;
	public static final int TileTitle=0x7f05015f;
	public static final int TimeRemainLayout=0x7f05000e;
	public static final int TimeRemainTextView=0x7f050010;
	public static final int TimeTextView=0x7f0500ad;
	public static final int TipImageView=0x7f050013;
	public static final int TipTextView=0x7f050014;
	/**
	 * Title (0x7f0501a1) and title (0x7f050004) are separate constants that differ only in case.
	 * The same holds for TopView/topView, RightView/rightView and
	 * HorizontalScrollView/horizontalScrollView.
	 */
	public static final int Title=0x7f0501a1;
	public static final int TitleBg=0x7f05015e;
	public static final int TitleContainer=0x7f050163;
	public static final int TitleLayout=0x7f05013e;
	public static final int TitleTextView=0x7f050017;
	public static final int TopLayout=0x7f050083;
	public static final int TopLoadingView=0x7f0500fd;
	public static final int TopShadowView=0x7f050038;
	public static final int TopView=0x7f0500ea;
	/**
	 * The Total* ids lie between TopLayout (0x7f050083) and GraphView (0x7f050092), interleaved
	 * with imageView1 (0x7f050084) and textView2 (0x7f050088). For example, TotalTimesLayout is
	 * 0x7f050085 while TotalTimesTextView is 0x7f050087, so a layout and its text view are not
	 * always one apart.
	 */
	public static final int TotalCalorieLayout=0x7f050089;
	public static final int TotalCalorieTextView=0x7f05008c;
	public static final int TotalDurationHourTextView=0x7f05008d;
	public static final int TotalDurationHourUnitTextView=0x7f05008e;
	public static final int TotalDurationLayout=0x7f05008b;
	public static final int TotalDurationMinuteTextView=0x7f05008f;
	public static final int TotalDurationMinuteUnitTextView=0x7f050090;
	public static final int TotalStepsLayout=0x7f050086;
	public static final int TotalStepsTextView=0x7f05008a;
	public static final int TotalTextView=0x7f050098;
	public static final int TotalTimesLayout=0x7f050085;
	public static final int TotalTimesTextView=0x7f050087;
	public static final int UpArrow=0x7f050059;
	public static final int UpArrowLayout=0x7f0501ad;
	public static final int UpImageView=0x7f050069;
	public static final int UpdateNumTxt=0x7f0501a2;
	public static final int UploadButton=0x7f05009a;
	public static final int UserMsgDetail=0x7f050196;
	public static final int UserMsgTime=0x7f050194;
	public static final int UserMsgTitle=0x7f050195;
	public static final int ValueTextView=0x7f050143;
	public static final int VersionTextView=0x7f0500ab;
	public static final int VideoInfoMoveLayout=0x7f0501af;
	public static final int VideoInfoSelector=0x7f0501b0;
	public static final int VideoInfo_ScrollView=0x7f0501b2;
	public static final int VideoListView=0x7f05013f;
	public static final int VideoView=0x7f0500fe;
	public static final int VolumeBarBackground=0x7f050100;
	public static final int VolumeBarProgress=0x7f050101;
	public static final int VolumeImageView=0x7f050102;
	public static final int WatchMore=0x7f0501df;
	public static final int WebVideoAngleImageView=0x7f05019d;
	public static final int WebVideoDescTextView=0x7f05019e;
	public static final int WebVideoGridTop=0x7f0501c0;
	public static final int WebVideoImageLayout=0x7f05019a;
	/**
	 * The five WebVideoInfo* buttons and list are consecutive, from 0x7f0501e0 to 0x7f0501e4. In
	 * value order they are Play, Latest, Episode, Fav, then RelatedList, which differs from the
	 * alphabetical order here.
	 */
	public static final int WebVideoInfoEpisodeBtn=0x7f0501e2;
	public static final int WebVideoInfoFavBtn=0x7f0501e3;
	public static final int WebVideoInfoLatestBtn=0x7f0501e1;
	public static final int WebVideoInfoPlayBtn=0x7f0501e0;
	public static final int WebVideoInfoRelatedList=0x7f0501e4;
	public static final int WebVideoInfoView=0x7f0501a3;
	public static final int WebVideoThumbImageView=0x7f05019b;
	public static final int WebVideoTitleTextView=0x7f05019c;
	public static final int WrapExpandLayout=0x7f0501ab;
	/**
	 * The accountbind* names are spread over 0x7f050002 to 0x7f05000d. They are mixed with title
	 * (0x7f050004), tipImage (0x7f050005), domain (0x7f050006), tip1 (0x7f050007) and image
	 * (0x7f05000c), so their values are not contiguous.
	 */
	public static final int accountbind_bindsuccess_image=0x7f05000a;
	public static final int accountbind_content=0x7f050003;
	public static final int accountbind_rebind=0x7f05000b;
	public static final int accountbind_synchronoussuccessplay=0x7f05000d;
	public static final int accountbind_title=0x7f050002;
	public static final int accountbindview_captcha=0x7f050008;
	public static final int accountbindview_captchaexpirtips=0x7f050009;
	public static final int bgContainer=0x7f0501a6;
	public static final int bottomImg=0x7f0501c2;
	public static final int btnMoreInfo=0x7f05003f;
	public static final int btn_favorite=0x7f050050;
	public static final int btn_play_now=0x7f050051;
	public static final int button1=0x7f050144;
	public static final int button2=0x7f050145;
	public static final int buttonLayout=0x7f0501d0;
	public static final int channelContentContainer=0x7f05009b;
	public static final int channelchangetipview=0x7f0500d9;
	public static final int circleprogress=0x7f0501e6;
	public static final int conditionLayoutview=0x7f050170;
	public static final int conditionScrollView=0x7f05016f;
	public static final int condition_listview=0x7f0501c7;
	public static final int condition_title=0x7f0501c5;
	public static final int dnsImageView=0x7f0500c4;
	public static final int dnstestresult=0x7f0500c3;
	public static final int domain=0x7f050006;
	public static final int emptyMessage=0x7f0500a7;
	public static final int ensureAndCancel=0x7f0500bc;
	public static final int episode_title=0x7f050036;
	public static final int fastseekIndexSeekbar=0x7f0500ed;
	public static final int filterconditiontext=0x7f05003a;
	public static final int finish=0x7f0500cc;
	public static final int fliplistview_container=0x7f050043;
	public static final int fliptopicEpisodeListView=0x7f050045;
	public static final int fliptopicListView=0x7f050044;
	public static final int fliptopic_author=0x7f050049;
	public static final int fliptopic_authorView=0x7f05004a;
	public static final int fliptopic_author_layout=0x7f050048;
	public static final int fliptopic_btn_shadow=0x7f05004f;
	public static final int fliptopic_description=0x7f05004e;
	public static final int fliptopic_new=0x7f05003e;
	public static final int fliptopic_tag_tabview=0x7f050041;
	public static final int fliptopic_tags=0x7f05004c;
	public static final int fliptopic_tagsView=0x7f05004d;
	public static final int fliptopic_tags_layout=0x7f05004b;
	public static final int fliptopic_thumbnail=0x7f050046;
	public static final int fliptopic_title=0x7f050047;
	/**
	 * The game* ids occupy 0x7f050070 to 0x7f050078 in the order Item, Icon, Rating, Intro, Title,
	 * gamehall_topview, clean_all_cache, clean_icon, GridView.
	 */
	public static final int gameGridView=0x7f050078;
	public static final int gameIcon=0x7f050071;
	public static final int gameIntro=0x7f050073;
	public static final int gameItem=0x7f050070;
	public static final int gameRating=0x7f050072;
	public static final int gameTitle=0x7f050074;
	public static final int game_clean_all_cache=0x7f050076;
	public static final int game_clean_icon=0x7f050077;
	public static final int gamehall_topview=0x7f050075;
	public static final int gridView=0x7f0501ba;
	public static final int grid_bottomImg=0x7f0501c3;
	public static final int grid_topImg=0x7f0501c1;
	public static final int horizontalScrollView=0x7f05010c;
	public static final int hosttestImageView=0x7f0500c6;
	public static final int hosttestresult=0x7f0500c5;
	public static final int icon=0x7f050200;
	public static final int image=0x7f05000c;
	public static final int imageView1=0x7f050084;
	public static final int img=0x7f0500b0;
	public static final int indexSeparator=0x7f0500f3;
	public static final int info_Episode=0x7f0501d2;
	public static final int info_area=0x7f0501cd;
	public static final int info_attention=0x7f0501d3;
	public static final int info_intro=0x7f0501cf;
	public static final int info_label=0x7f0501cc;
	public static final int info_name=0x7f0501cb;
	public static final int info_play=0x7f0501d1;
	public static final int info_rate=0x7f0501ce;
	public static final int info_relatedview=0x7f0501d4;
	public static final int info_thumbnail=0x7f0501ca;
	public static final int internettestImageView=0x7f0500c2;
	public static final int internettestresult=0x7f0500c1;
	public static final int leftView=0x7f0501b6;
	public static final int left_rect=0x7f050042;
	public static final int line=0x7f050040;
	public static final int list_bottomImg=0x7f0501bd;
	public static final int list_bottom_layout=0x7f0501bc;
	public static final int list_topImg=0x7f0501b8;
	public static final int list_top_layout=0x7f0501b7;
	public static final int listview=0x7f0501bb;
	public static final int localrecordvideolist_gridview=0x7f0500a6;
	public static final int localrecordvideolist_statusview=0x7f0500a4;
	public static final int localrecordvideolist_title=0x7f0500a5;
	public static final int menuContentLayout=0x7f0500b1;
	/**
	 * In the test block from 0x7f0500bf to 0x7f0500ca, each *result id is directly followed by its
	 * image id. For example, moliinterfacetestresult is 0x7f0500c7 and moliinterfacetestImageView
	 * is 0x7f0500c8. The same one-step pairing holds for nettest, internettest,
	 * dnstest/dnsImageView, hosttest and moliplugin.
	 */
	public static final int moliinterfacetestImageView=0x7f0500c8;
	public static final int moliinterfacetestresult=0x7f0500c7;
	public static final int molipluginImageView=0x7f0500ca;
	public static final int molipluginresult=0x7f0500c9;
	public static final int netstate=0x7f0500bb;
	public static final int nettestImageView=0x7f0500c0;
	public static final int nettestresult=0x7f0500bf;
	/**
	 * teststate1 (0x7f0500b8) is networktestone plus one (0x7f0500b7), and teststate2 (0x7f0500be)
	 * is networktesttwo plus one (0x7f0500bd). Each pair is one step apart, in the same way as the
	 * result and image pairs.
	 */
	public static final int networktestone=0x7f0500b7;
	public static final int networktesttwo=0x7f0500bd;
	public static final int parentViewLeftImage=0x7f0501a7;
	public static final int parentViewLeftText=0x7f0501a8;
	public static final int parserLoading=0x7f0501f1;
	public static final int parserLoadingLayout=0x7f0501f4;
	public static final int parserLoadingTitle=0x7f0501f6;
	public static final int radio=0x7f0500b9;
	public static final int result=0x7f050155;
	public static final int resultGridView=0x7f05013a;
	public static final int resultTipsView=0x7f05013b;
	public static final int retest=0x7f0500cb;
	public static final int rightView=0x7f0501bf;
	public static final int scrollsubtitlecontainer=0x7f05010d;
	public static final int searchResultView=0x7f050111;
	public static final int siteIcon=0x7f0501f5;
	public static final int siteImg=0x7f0501f7;
	public static final int siteLayout=0x7f0501fb;
	public static final int siteName=0x7f0501f8;
	public static final int sortBtn=0x7f0501b9;
	public static final int spilt=0x7f0501be;
	/**
	 * split1 and split2 are adjacent (0x7f0500ae, 0x7f0500af), but split3 (0x7f0501c6) and split4
	 * (0x7f0501c8) have condition_listview between them. The separately spelled spilt is
	 * 0x7f0501be.
	 */
	public static final int split1=0x7f0500ae;
	public static final int split2=0x7f0500af;
	public static final int split3=0x7f0501c6;
	public static final int split4=0x7f0501c8;
	public static final int star_thumbnail=0x7f050152;
	public static final int star_title=0x7f050153;
	public static final int starinfoBg=0x7f05014a;
	public static final int starinfocountry=0x7f05014e;
	public static final int starinfordes=0x7f05014f;
	public static final int starinfothumbnail=0x7f05014d;
	public static final int starinfovideogridview=0x7f050150;
	public static final int starview_inner_layout=0x7f050151;
	public static final int tag=0x7f050061;
	public static final int testing=0x7f0500ba;
	public static final int testinterfaceList=0x7f050156;
	public static final int teststate1=0x7f0500b8;
	public static final int teststate2=0x7f0500be;
	public static final int text=0x7f050201;
	public static final int textView1=0x7f05000f;
	public static final int textView2=0x7f050088;
	public static final int textView3=0x7f050011;
	public static final int tip1=0x7f050007;
	public static final int tipImage=0x7f050005;
	public static final int title=0x7f050004;
	public static final int titleView=0x7f05014c;
	public static final int tittleView=0x7f0500b4;
	public static final int topView=0x7f05016e;
	/**
	 * The topic* ids run from topicBgLayout (0x7f050164) to topicview_title (0x7f050175). topView
	 * (0x7f05016e) and the two condition* layouts (0x7f05016f, 0x7f050170) are interleaved in that
	 * run.
	 */
	public static final int topicBg=0x7f050165;
	public static final int topicBgLayout=0x7f050164;
	public static final int topic_inner_layout=0x7f050172;
	public static final int topic_isnew=0x7f050174;
	public static final int topic_thumbnail=0x7f050173;
	public static final int topicgridview=0x7f050171;
	public static final int topicilist_parent=0x7f050168;
	public static final int topicitem_inner_layout=0x7f05016a;
	public static final int topicitem_listview=0x7f050169;
	public static final int topicitem_thumbnail=0x7f05016b;
	public static final int topicitem_title=0x7f05016d;
	public static final int topicitem_videotypeimg=0x7f05016c;
	public static final int topicposter=0x7f050167;
	public static final int topicposterLayout=0x7f050166;
	public static final int topicview_title=0x7f050175;
	public static final int topstatusview_player_layout=0x7f0500f7;
	public static final int toptool_condition=0x7f0501eb;
	public static final int toptool_statusview=0x7f05014b;
	public static final int toptool_title=0x7f0501ea;
	public static final int urlparserLayout=0x7f0501ec;
	/**
	 * The user* names fill 0x7f05017c to 0x7f050196. user_container through user_msg cover
	 * 0x7f05017c to 0x7f050181, and the weixin* block sits at 0x7f050182 to 0x7f05018d. The login,
	 * data sync, logout and message containers and the userMsg/UserMsg names then continue from
	 * 0x7f05018e to 0x7f050196.
	 */
	public static final int userMsgCountInfo=0x7f050192;
	public static final int userMsgListView=0x7f050193;
	public static final int user_container=0x7f05017c;
	public static final int user_data_sync_container=0x7f05018f;
	public static final int user_header=0x7f05017e;
	public static final int user_header_bg=0x7f05017d;
	public static final int user_header_image=0x7f05017f;
	public static final int user_login_container=0x7f05018e;
	public static final int user_logout_container=0x7f050190;
	public static final int user_message_container=0x7f050191;
	public static final int user_msg=0x7f050181;
	public static final int user_name=0x7f050180;
	public static final int videoinfo_child_image=0x7f050198;
	public static final int videoinfo_child_txt=0x7f050199;
	public static final int videoinfo_container=0x7f0501b3;
	public static final int videoinfo_desc_item=0x7f050197;
	public static final int videoinfo_episode_item=0x7f0501b4;
	public static final int videoinfo_poster=0x7f0501b1;
	public static final int videoinfo_recomend_item=0x7f0501b5;
	public static final int viewcontainer1=0x7f0500b5;
	public static final int viewcontainer2=0x7f0500b6;
	/**
	 * webvideo_id (0x7f0501ff), icon (0x7f050200) and text (0x7f050201) are the three highest
	 * values, with text the maximum. A range check over the whole table therefore ends at text,
	 * not at the last name listed.
	 */
	public static final int webvideo_id=0x7f0501ff;
	public static final int webvideo_inner_layout=0x7f050107;
	public static final int webvideo_message=0x7f05010b;
	public static final int webvideo_thumbnail=0x7f050108;
	public static final int webvideo_title=0x7f05010a;
	public static final int webvideo_videotypeimg=0x7f050109;
	public static final int webvideofiltercondition_content=0x7f0501c4;
	public static final int webvideogridview=0x7f0501e9;
	public static final int webvideoitem_desc=0x7f0501e8;
	public static final int webvideoitem_thumbnail=0x7f0501e5;
	public static final int webvideoitem_title=0x7f0501e7;
	/**
	 * The webvideourlparser* names spread over 0x7f0501ec (urlparserLayout) to 0x7f0501fe. The
	 * parserLoading* and site* ids fill the gaps, for example siteIcon (0x7f0501f5) between
	 * parserLoadingLayout (0x7f0501f4) and parserLoadingTitle (0x7f0501f6).
	 */
	public static final int webvideourlparse_pressmenutoswitchsource=0x7f0501f2;
	public static final int webvideourlparserHorizontalScrollView=0x7f0501ee;
	public static final int webvideourlparserLayout=0x7f0501ef;
	public static final int webvideourlparser_inner_layout=0x7f0501fa;
	public static final int webvideourlparser_message=0x7f0501ed;
	public static final int webvideourlparser_pageurl=0x7f0501f3;
	public static final int webvideourlparser_prepare=0x7f0501f9;
	public static final int webvideourlparser_sitename=0x7f0501fc;
	public static final int webvideourlparser_sourcetypeImg=0x7f0501fd;
	public static final int webvideourlparser_title=0x7f0501fe;
	/**
	 * The weixin* ids are contiguous from 0x7f050182 to 0x7f05018d, but bind and qr names
	 * interleave by value. For example, weixin_qrcode_container (0x7f050183) sits between
	 * weixin_bind_container (0x7f050182) and weixin_bind_title (0x7f050184).
	 */
	public static final int weixin_bind_container=0x7f050182;
	public static final int weixin_bind_image_left=0x7f050189;
	public static final int weixin_bind_qrcode_container=0x7f05018c;
	public static final int weixin_bind_qrcode_img=0x7f050188;
	public static final int weixin_bind_qrcode_img_container=0x7f050185;
	public static final int weixin_bind_qrcode_number=0x7f05018d;
	public static final int weixin_bind_qrcode_text=0x7f05018b;
	public static final int weixin_bind_title=0x7f050184;
	public static final int weixin_qrcode_container=0x7f050183;
	public static final int weixin_qrcode_loading=0x7f050186;
	public static final int weixin_qrcode_loading_tip=0x7f050187;
	public static final int weixin_qrnumber_container=0x7f05018a;
	/**
	 * white_boder ends the listing only because lowercase 'w' sorts last. Its value, 0x7f050159,
	 * lies inside the Tile* run, one above TileContainer.
	 */
	public static final int white_boder=0x7f050159;

	/**
	 * The public no-argument constructor builds an object with no instance state. Every field is
	 * static, so an instance gives access to nothing beyond what the class name already gives.
	 */
	public R$id() {}

}
