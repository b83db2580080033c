/*
 * Shared player constants: ObserverManager notification names, event codes carried in
 * Message.arg1, player states, video scaling modes, progress-bar messages and control tags.
 * getPlayerEventString turns an event code into its constant name and falls back to the plain
 * number. The groups are kept apart only by their numeric ranges, and some ranges overlap, so a
 * code only has meaning together with the channel it travels on.
 */
package com.belnovio.android.player;

public class PlayerConst {
	/**
	 * The values 82 and 83 stay clear of the progress-bar codes 80 and 81 declared below.
	 */
	public static final int CHOICEVIEW_VERTIAL = 82;
	public static final int CHOICEVIEW_HORIZONTAL = 83;
	public static final String NOTIFY_PLAYERBRIGHTNESS_CHANGED = "notify_playerbrighness_changed";
	public static final String NOTIFY_PLAYERVOLUME_CHANGED = "notify_playervolume_changed";
	/**
	 * BufferingProgressTask and the first-frame notifiers post under this same string, some as a
	 * literal. The event code goes in Message.arg1 and a value goes in arg2.
	 */
	public static final String NOTIFY_PLAYEVENT = "notify_playevent";
	/**
	 * Media event codes, mostly 300 to 319. No constant holds 307 or 312 to 314.
	 * BufferingProgressTask sends 308 with a buffer percent or -1, and the first-frame notifiers
	 * send 317 with 0.
	 */
	public static final int EVENT_MEDIA_PLAY = 300;
	public static final int EVENT_MEDIA_STOP = 301;
	public static final int EVENT_MEDIA_PAUSE = 302;
	public static final int EVENT_MEDIA_POSCHANGE = 303;
	public static final int EVENT_MEDIA_END = 304;
	public static final int EVENT_MEDIA_ERROR = 305;
	public static final int EVENT_MEDIA_SUBTITLE = 306;
	public static final int EVENT_MEDIA_BUFFERINGCHANGED = 308;
	public static final int EVENT_MEDIA_NETSPEED = 309;
	public static final int EVENT_MEDIA_SEEKCHANGE = 310;
	public static final int EVENT_MEDIA_CACHECHANGE = 311;
	public static final int EVENT_MEDIA_BEFORELOAD = 315;
	public static final int EVENT_MEDIA_FRAMESTEPLOADING = 316;
	public static final int EVENT_MEDIA_FIRSTFRAME = 317;
	public static final int EVENT_MEDIA_FASTFORWARD = 318;
	public static final int EVENT_MEDIA_FASTBACK = 319;
	/**
	 * Codes 502 to 509 run without gaps, and getPlayerEventString names each of them.
	 */
	public static final int EVENT_BATTERY_CHANGED = 502;
	public static final int EVENT_MEDIA_SWITCHSOURCE = 503;
	public static final int EVENT_MEDIA_RECONNECT = 504;
	public static final int EVENT_MEDIA_OPEN = 505;
	public static final int EVENT_MEDIA_LOWNETSPEED = 506;
	public static final int EVENT_MEDIA_NETWORKRECONNECTED = 507;
	public static final int EVENT_MEDIA_NETWORKDISCONNECTED = 508;
	public static final int EVENT_MEDIA_STARTP2PPARSE = 509;
	/**
	 * 900 and 920 have no case in getPlayerEventString, so they come back as "900" and "920".
	 */
	public static final int EVENT_BRIGHTNESSCHANGED = 900;
	public static final int EVENT_HANDLEERROR = 920;

	/**
	 * States 0 to 3 use the same numbers as EVENT_PLAYERVOLUMECHANGED to EVENT_PLAYERMSGCLICKED
	 * below. A state value therefore cannot be told apart from those events by number alone.
	 */
	public static final int MEDIAPLAYERSTATESTOPPED = 0;
	public static final int MEDIAPLAYERSTATEPREPARETOPLAY = 1;
	public static final int MEDIAPLAYERSTATEPLAYING = 2;
	public static final int MEDIAPLAYERSTATEPAUSED = 3;
	
	/**
	 * Scaling modes start at 1, so 0 is not a mode.
	 */
	public static final int VIDEO_CENTER = 1;
	public static final int VIDEO_FIT = 2;
	public static final int VIDEO_FILL = 3;
	/**
	 * These four events take 0 to 3, the same as the player states. getPlayerEventString(0) yields
	 * "0", not a name.
	 */
	public static final int EVENT_PLAYERVOLUMECHANGED = 0;
	public static final int EVENT_PLAYERBRIGHTNESSCHANGED = 1;
	public static final int EVENT_PLAYERLOCKED = 2;
	public static final int EVENT_PLAYERMSGCLICKED = 3;
	/**
	 * 801 to 805 form another block with no case in getPlayerEventString, so 802 comes back as
	 * "802".
	 */
	public static final int EVENT_PLAYPREVIOUS = 801;
	public static final int EVENT_PLAYNEXT = 802;
	public static final int EVENT_PLAYERSTATECHANGED = 803;
	public static final int EVENT_RESTART_SWPLAYER = 804;
	public static final int EVENT_CONVERSION_DECODING = 805;
	/**
	 * 10 is the only code below 300 that getPlayerEventString names.
	 */
	public static final int EVENT_MEDIAOPEN_COMPLETED = 10;
	
	public static final int MSG_PROGRESSBAR_SHOW = 80;
	public static final int MSG_PROGRESSBAR_CLOSE = 81;
	
    /**
     * Tags run from 1000 to 1042 with no gaps or repeats, so 1043 is the next free value in this
     * group.
     */
    public static final int TAG_PLAY				= 1000;
    public static final int TAG_PAUSE				= 1001;
    public static final int TAG_FASTBACK			= 1002;
	public static final int TAG_FASTFORWARD			= 1003;
    public static final int TAG_PREV				= 1004;
    public static final int TAG_NEXT                = 1005;
    public static final int TAG_RENDER				= 1006;
    public static final int TAG_CAPTURE				= 1007;
    public static final int TAG_LOCK				= 1008;
    public static final int TAG_FRAME				= 1009;
	public static final int TAG_LONGCLICK			= 1010;
    public static final int TAG_SETTING				= 1011;
    public static final int TAG_PLAYLIST			= 1012;
    public static final int TAG_PLAYLISTSTYLE		= 1013;
    public static final int TAG_BACK				= 1014;
	public static final int TAG_SWITCHDECODING		= 1015;
	public static final int TAG_PLAYERSPEED			= 1016;
	public static final int TAG_AUDIOTRACK			= 1017;
	public static final int TAG_AUDIOCHANEL			= 1018;
	public static final int TAG_ANGLEINFO			= 1019;
	public static final int TAG_RESTOREPLAYER		= 1020;
	public static final int TAG_PLAYINBACKGROUND	= 1021;
	public static final int TAG_SWITCHVIDEOSUBTITLE	= 1022;
    public static final int TAG_DRAG				= 1023;
    public static final int TAG_ZOOM				= 1024;
    public static final int TAG_ZOOM_START			= 1025;
    public static final int TAG_ZOOM_END			= 1026;
    public static final int TAG_DOUBLETAP			= 1027;
    public static final int TAG_STEPMODE			= 1028;
    public static final int TAG_STEP				= 1029;
    public static final int TAG_SEEKMODE			= 1030;
    public static final int TAG_SEEKPREVIEW			= 1031;
    public static final int TAG_VIDEOSOURCE			= 1032;
    public static final int TAG_PROVINCE			= 1033;
    public static final int TAG_FAVORITE            = 1034;
    public static final int TAG_GESTURE_STARTSEEK   = 1035;
    public static final int TAG_GESTURE_SEEK	    = 1036;
    public static final int TAG_GESTURE_ENDSEEK     = 1037;
	public static final int TAG_VIDEODEFINITION     = 1038;
	public static final int TAG_VIDEOSITE           = 1039;
	public static final int TAG_SPORTS           	= 1040;
	public static final int TAG_WEBVIDEOPLAYLIST = 1041;
	public static final int TAG_SPORTSCATEGORY = 1042;
	
	/**
	 * Has one case per named code: the 16 media codes between 300 and 319, the eight from 502 to
	 * 509, and 10. Java forbids repeated case labels, so a number shared by two constants, such as
	 * 0, cannot get two names here.
	 */
	public static String getPlayerEventString(int eventId)
	{
		String playerEventString;
		switch(eventId)
		{
			case EVENT_MEDIA_PLAY:
				playerEventString = "EVENT_MEDIA_PLAY";
				break;
			case EVENT_MEDIA_STOP:
				playerEventString = "EVENT_MEDIA_STOP";
				break;
			case EVENT_MEDIA_PAUSE:
				playerEventString = "EVENT_MEDIA_PAUSE";
				break;
			case EVENT_MEDIA_POSCHANGE:
				playerEventString = "EVENT_MEDIA_POSCHANGE";
				break;
			case EVENT_MEDIA_END:
				playerEventString = "EVENT_MEDIA_END";
				break;
			case EVENT_MEDIA_ERROR:
				playerEventString = "EVENT_MEDIA_ERROR";
				break;
			case EVENT_MEDIA_SUBTITLE:
				playerEventString = "EVENT_MEDIA_SUBTITLE";
				break;
			case EVENT_MEDIA_BUFFERINGCHANGED:
				playerEventString = "EVENT_MEDIA_BUFFERINGCHANGED";
				break;
			case EVENT_MEDIA_NETSPEED:
				playerEventString = "EVENT_MEDIA_NETSPEED";
				break;
			case EVENT_MEDIA_SEEKCHANGE:
				playerEventString = "EVENT_MEDIA_SEEKCHANGE";
				break;
			case EVENT_MEDIA_CACHECHANGE:
				playerEventString = "EVENT_MEDIA_CACHECHANGE";
				break;
			case EVENT_MEDIA_BEFORELOAD:
				playerEventString = "EVENT_MEDIA_BEFORELOAD";
				break;
			case EVENT_MEDIA_FRAMESTEPLOADING:
				playerEventString = "EVENT_MEDIA_FRAMESTEPLOADING";
				break;
			case EVENT_MEDIA_FIRSTFRAME:
				playerEventString = "EVENT_MEDIA_FIRSTFRAME";
				break;
			case EVENT_MEDIA_FASTFORWARD:
				playerEventString = "EVENT_MEDIA_FASTFORWARD";
				break;
			case EVENT_MEDIA_FASTBACK:
				playerEventString = "EVENT_MEDIA_FASTBACK";
				break;
			case EVENT_BATTERY_CHANGED:
				playerEventString = "EVENT_BATTERY_CHANGED";
				break;
			case EVENT_MEDIA_SWITCHSOURCE:
				playerEventString = "EVENT_MEDIA_SWITCHSOURCE";
				break;
			case EVENT_MEDIA_RECONNECT:
				playerEventString = "EVENT_MEDIA_RECONNECT";
				break;
			case EVENT_MEDIA_OPEN:
				playerEventString = "EVENT_MEDIA_OPEN";
				break;
			case EVENT_MEDIA_LOWNETSPEED:
				playerEventString = "EVENT_MEDIA_LOWNETSPEED";
				break;
			case EVENT_MEDIA_NETWORKRECONNECTED:
				playerEventString = "EVENT_MEDIA_NETWORKRECONNECTED";
				break;
			case EVENT_MEDIA_NETWORKDISCONNECTED:
				playerEventString = "EVENT_MEDIA_NETWORKDISCONNECTED";
				break;
			case EVENT_MEDIA_STARTP2PPARSE:
				playerEventString = "EVENT_MEDIA_STARTP2PPARSE";
				break;
			case EVENT_MEDIAOPEN_COMPLETED:
				playerEventString = "EVENT_MEDIAOPEN_COMPLETED";
				break;
			default:
				// Any other value becomes its decimal text, so 920 gives "920" and -1 gives "-1".
				// No path returns null.
				playerEventString = String.valueOf(eventId);
				
		}
		return playerEventString;
	}
}
