/*
 * Holds a flat table of named int constants. The names pair a unit-like prefix (dp_, sp_) or a
 * layout role (margins, heights, widths, paddings) with a key, but the values are large
 * identifiers rather than the sizes the names suggest. Callers reference a field by name and pass
 * the stored number on; nothing in the class reads or computes with these numbers itself. Every
 * field is a public static final int set from a literal, so each is a compile-time constant that
 * is copied into any class using it, and no state is shared at run time.
 */
package com.mimevan.android;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * default one, but an instance would carry no data because every member is static. If a value
 * below changes without rebuilding every class that references it, those classes keep the old
 * number, because constant fields are inlined where they are used.
 */
public final class R$dimen {
    /**
     * The number in a field name is not its value: dp_0 holds 2131296327, not zero. Treat these as
     * opaque keys compared only with ==, and never do arithmetic that assumes they are sizes.
     */
    public static final int dp_0 = 2131296327;
    /**
     * dp_0_1 holds 2131296328, one above dp_0 and one below dp_1 at 2131296329. The name is used
     * as written, and renaming it breaks every reference to it by name.
     */
    public static final int dp_0_1 = 2131296328;
    public static final int dp_1 = 2131296329;
    /**
     * Declaration order does not follow value order. dp_1002 appears right after dp_1 yet holds
     * 2131296571, far above dp_10 at 2131296338 a few lines down. Code must look a value up by its
     * field name, never by its position in this list.
     */
    public static final int dp_1002 = 2131296571;
    public static final int dp_1200 = 2131296572;
    public static final int dp_1280 = 2131296573;
    public static final int dp_1348 = 2131296574;
    /**
     * From dp_10 onward the two-digit fields climb by one per step in value: dp_10 = 2131296338,
     * dp_11 = 2131296339 and dp_12 = 2131296340. The names skip numbers, but the values do not;
     * dp_98 at 2131296397 is followed by dp_100 at 2131296398.
     */
    public static final int dp_10 = 2131296338;
    /**
     * dp_100 sits right after dp_10 in the listing, but its value 2131296398 follows dp_98. A
     * reader looking for neighbours by value therefore has to jump between separate groups of
     * lines.
     */
    public static final int dp_100 = 2131296398;
    public static final int dp_102 = 2131296399;
    public static final int dp_104 = 2131296400;
    public static final int dp_107 = 2131296401;
    public static final int dp_108 = 2131296402;
    public static final int dp_11 = 2131296339;
    public static final int dp_110 = 2131296403;
    public static final int dp_112 = 2131296404;
    public static final int dp_114 = 2131296405;
    public static final int dp_116 = 2131296406;
    public static final int dp_118 = 2131296407;
    public static final int dp_12 = 2131296340;
    public static final int dp_120 = 2131296408;
    public static final int dp_121 = 2131296409;
    public static final int dp_122 = 2131296410;
    public static final int dp_128 = 2131296411;
    public static final int dp_13 = 2131296341;
    public static final int dp_130 = 2131296412;
    public static final int dp_132 = 2131296413;
    public static final int dp_134 = 2131296414;
    public static final int dp_136 = 2131296415;
    public static final int dp_138 = 2131296416;
    public static final int dp_14 = 2131296342;
    public static final int dp_140 = 2131296417;
    public static final int dp_142 = 2131296418;
    public static final int dp_144 = 2131296419;
    public static final int dp_146 = 2131296420;
    public static final int dp_148 = 2131296421;
    public static final int dp_15 = 2131296343;
    public static final int dp_150 = 2131296422;
    public static final int dp_152 = 2131296423;
    public static final int dp_154 = 2131296424;
    public static final int dp_156 = 2131296425;
    public static final int dp_16 = 2131296344;
    public static final int dp_160 = 2131296426;
    public static final int dp_162 = 2131296427;
    public static final int dp_164 = 2131296428;
    public static final int dp_168 = 2131296429;
    public static final int dp_17 = 2131296345;
    public static final int dp_170 = 2131296430;
    public static final int dp_174 = 2131296431;
    public static final int dp_176 = 2131296432;
    public static final int dp_178 = 2131296433;
    public static final int dp_179 = 2131296434;
    public static final int dp_18 = 2131296346;
    public static final int dp_180 = 2131296435;
    public static final int dp_181 = 2131296436;
    public static final int dp_182 = 2131296437;
    public static final int dp_183 = 2131296438;
    public static final int dp_186 = 2131296439;
    public static final int dp_187 = 2131296440;
    public static final int dp_188 = 2131296441;
    public static final int dp_190 = 2131296442;
    public static final int dp_192 = 2131296443;
    public static final int dp_194 = 2131296444;
    public static final int dp_196 = 2131296445;
    public static final int dp_199 = 2131296446;
    /**
     * dp_2 holds 2131296330, between dp_1 at 2131296329 and dp_3 at 2131296331, even though it is
     * declared dozens of lines after them. The single-digit fields dp_0 to dp_9 fill 2131296327 to
     * 2131296337, with dp_0_1 taking the slot after dp_0.
     */
    public static final int dp_2 = 2131296330;
    public static final int dp_20 = 2131296347;
    public static final int dp_200 = 2131296447;
    public static final int dp_204 = 2131296448;
    public static final int dp_205 = 2131296449;
    public static final int dp_207 = 2131296450;
    public static final int dp_208 = 2131296451;
    public static final int dp_209 = 2131296452;
    public static final int dp_21 = 2131296348;
    public static final int dp_210 = 2131296453;
    public static final int dp_213 = 2131296454;
    public static final int dp_214 = 2131296455;
    public static final int dp_215 = 2131296456;
    public static final int dp_216 = 2131296457;
    public static final int dp_218 = 2131296458;
    public static final int dp_22 = 2131296349;
    public static final int dp_220 = 2131296459;
    public static final int dp_222 = 2131296460;
    public static final int dp_224 = 2131296461;
    public static final int dp_228 = 2131296462;
    public static final int dp_230 = 2131296463;
    public static final int dp_235 = 2131296464;
    public static final int dp_236 = 2131296465;
    public static final int dp_24 = 2131296350;
    public static final int dp_240 = 2131296466;
    public static final int dp_244 = 2131296467;
    public static final int dp_246 = 2131296468;
    public static final int dp_248 = 2131296469;
    public static final int dp_25 = 2131296351;
    public static final int dp_252 = 2131296470;
    public static final int dp_26 = 2131296352;
    public static final int dp_260 = 2131296471;
    public static final int dp_262 = 2131296472;
    public static final int dp_264 = 2131296473;
    public static final int dp_267 = 2131296474;
    public static final int dp_268 = 2131296475;
    public static final int dp_27 = 2131296353;
    public static final int dp_270 = 2131296476;
    public static final int dp_275 = 2131296477;
    public static final int dp_28 = 2131296354;
    public static final int dp_280 = 2131296478;
    public static final int dp_283 = 2131296479;
    public static final int dp_284 = 2131296480;
    public static final int dp_285 = 2131296481;
    public static final int dp_286 = 2131296482;
    public static final int dp_290 = 2131296483;
    public static final int dp_295 = 2131296484;
    public static final int dp_296 = 2131296485;
    public static final int dp_297 = 2131296486;
    public static final int dp_298 = 2131296487;
    public static final int dp_3 = 2131296331;
    public static final int dp_30 = 2131296355;
    public static final int dp_300 = 2131296488;
    public static final int dp_301 = 2131296489;
    public static final int dp_304 = 2131296490;
    public static final int dp_31 = 2131296356;
    public static final int dp_310 = 2131296491;
    public static final int dp_311 = 2131296492;
    public static final int dp_312 = 2131296493;
    public static final int dp_315 = 2131296494;
    public static final int dp_316 = 2131296495;
    public static final int dp_32 = 2131296357;
    public static final int dp_320 = 2131296496;
    public static final int dp_328 = 2131296497;
    public static final int dp_338 = 2131296498;
    public static final int dp_34 = 2131296358;
    public static final int dp_342 = 2131296499;
    public static final int dp_35 = 2131296359;
    public static final int dp_350 = 2131296500;
    public static final int dp_354 = 2131296501;
    public static final int dp_356 = 2131296502;
    public static final int dp_36 = 2131296360;
    public static final int dp_360 = 2131296503;
    public static final int dp_364 = 2131296504;
    public static final int dp_368 = 2131296505;
    public static final int dp_37 = 2131296361;
    public static final int dp_370 = 2131296506;
    public static final int dp_375 = 2131296507;
    public static final int dp_376 = 2131296508;
    public static final int dp_38 = 2131296362;
    public static final int dp_380 = 2131296509;
    public static final int dp_382 = 2131296510;
    public static final int dp_390 = 2131296511;
    public static final int dp_4 = 2131296332;
    public static final int dp_40 = 2131296363;
    public static final int dp_400 = 2131296512;
    public static final int dp_412 = 2131296513;
    public static final int dp_416 = 2131296514;
    public static final int dp_418 = 2131296515;
    public static final int dp_42 = 2131296364;
    public static final int dp_420 = 2131296516;
    public static final int dp_428 = 2131296517;
    public static final int dp_429 = 2131296518;
    public static final int dp_430 = 2131296519;
    public static final int dp_432 = 2131296520;
    public static final int dp_44 = 2131296365;
    public static final int dp_440 = 2131296521;
    public static final int dp_45 = 2131296366;
    public static final int dp_456 = 2131296522;
    public static final int dp_46 = 2131296367;
    public static final int dp_468 = 2131296523;
    public static final int dp_470 = 2131296524;
    public static final int dp_475 = 2131296525;
    public static final int dp_478 = 2131296526;
    public static final int dp_48 = 2131296368;
    public static final int dp_480 = 2131296527;
    public static final int dp_488 = 2131296528;
    public static final int dp_49 = 2131296369;
    public static final int dp_5 = 2131296333;
    public static final int dp_50 = 2131296370;
    public static final int dp_500 = 2131296529;
    public static final int dp_508 = 2131296530;
    public static final int dp_510 = 2131296531;
    public static final int dp_514 = 2131296532;
    public static final int dp_52 = 2131296371;
    public static final int dp_525 = 2131296533;
    public static final int dp_538 = 2131296534;
    public static final int dp_54 = 2131296372;
    public static final int dp_540 = 2131296535;
    public static final int dp_55 = 2131296373;
    public static final int dp_558 = 2131296536;
    public static final int dp_56 = 2131296374;
    public static final int dp_562 = 2131296537;
    public static final int dp_568 = 2131296538;
    public static final int dp_57 = 2131296375;
    public static final int dp_573 = 2131296539;
    public static final int dp_58 = 2131296376;
    public static final int dp_6 = 2131296334;
    public static final int dp_60 = 2131296377;
    public static final int dp_600 = 2131296540;
    public static final int dp_610 = 2131296541;
    public static final int dp_62 = 2131296378;
    public static final int dp_622 = 2131296542;
    public static final int dp_624 = 2131296543;
    public static final int dp_630 = 2131296544;
    public static final int dp_632 = 2131296545;
    public static final int dp_64 = 2131296379;
    public static final int dp_640 = 2131296546;
    public static final int dp_648 = 2131296547;
    public static final int dp_65 = 2131296380;
    public static final int dp_652 = 2131296548;
    public static final int dp_66 = 2131296381;
    public static final int dp_68 = 2131296382;
    public static final int dp_686 = 2131296549;
    public static final int dp_7 = 2131296335;
    public static final int dp_70 = 2131296383;
    public static final int dp_706 = 2131296550;
    public static final int dp_72 = 2131296384;
    public static final int dp_720 = 2131296551;
    public static final int dp_74 = 2131296385;
    public static final int dp_742 = 2131296552;
    public static final int dp_75 = 2131296386;
    public static final int dp_76 = 2131296387;
    public static final int dp_768 = 2131296553;
    public static final int dp_78 = 2131296388;
    public static final int dp_8 = 2131296336;
    public static final int dp_80 = 2131296389;
    public static final int dp_808 = 2131296554;
    public static final int dp_810 = 2131296555;
    public static final int dp_820 = 2131296556;
    public static final int dp_824 = 2131296557;
    public static final int dp_830 = 2131296558;
    public static final int dp_84 = 2131296390;
    public static final int dp_85 = 2131296391;
    public static final int dp_852 = 2131296559;
    public static final int dp_856 = 2131296560;
    public static final int dp_860 = 2131296561;
    public static final int dp_868 = 2131296562;
    public static final int dp_874 = 2131296563;
    public static final int dp_88 = 2131296392;
    public static final int dp_880 = 2131296564;
    public static final int dp_9 = 2131296337;
    public static final int dp_90 = 2131296393;
    public static final int dp_900 = 2131296565;
    public static final int dp_916 = 2131296566;
    public static final int dp_92 = 2131296394;
    public static final int dp_93 = 2131296395;
    public static final int dp_940 = 2131296567;
    public static final int dp_96 = 2131296396;
    public static final int dp_960 = 2131296568;
    /**
     * dp_972 holds 2131296570, one above dp_990 at 2131296569 two lines below. Value order does
     * not follow the size of the number in the name either.
     */
    public static final int dp_972 = 2131296570;
    public static final int dp_98 = 2131296397;
    public static final int dp_990 = 2131296569;
    /**
     * dp_f28 holds 2131296285, just below sp_12 at 2131296286 and outside the dp_ block that
     * starts at 2131296327 with dp_0. The name is used as it stands.
     */
    public static final int dp_f28 = 2131296285;
    /**
     * The fields named by role rather than by number start here. Their values lie between
     * 2131296256 and 2131296284, except maxWidth and maxHeight at the very top, so they do not
     * share a range with the numbered dp_ fields.
     */
    public static final int list_padding = 2131296258;
    public static final int main_contentlayout_margintop = 2131296266;
    /**
     * main_tilecontainer_marginleft holds 2131296276 and main_tilecontainer_marginright holds
     * 2131296277. Both are plain int, so passing one where the other belongs compiles without
     * complaint.
     */
    public static final int main_tilecontainer_marginleft = 2131296276;
    public static final int main_tilecontainer_marginright = 2131296277;
    /**
     * main_tileview_h_title_margintop holds 2131296280, above both h_titlecontainer fields
     * declared after it at 2131296278 and 2131296279. The v_ group below runs from 2131296282 to
     * 2131296284, with marginbottom below margintop in the listing but lower in value.
     */
    public static final int main_tileview_h_title_margintop = 2131296280;
    public static final int main_tileview_h_titlecontainer_marginleft = 2131296278;
    public static final int main_tileview_h_titlecontainer_marginright = 2131296279;
    public static final int main_tileview_title_margintop = 2131296281;
    public static final int main_tileview_v_title_margintop = 2131296284;
    public static final int main_tileview_v_titlecontainer_marginbottom = 2131296283;
    public static final int main_tileview_v_titlecontainer_margintop = 2131296282;
    /**
     * main_topview_marginleft holds 2131296268, while main_topview_margintop, declared after it,
     * holds 2131296267. Pairs like this must be chosen by name: both are plain int, so swapping
     * them moves a value from one axis to the other with no compile error.
     */
    public static final int main_topview_marginleft = 2131296268;
    public static final int main_topview_margintop = 2131296267;
    /**
     * maxHeight at 2131296576 and maxWidth at 2131296575 are the two largest values in the class,
     * with height above width even though height is declared first. Even these stay below
     * Integer.MAX_VALUE of 2147483647, so every value here is positive as an int.
     */
    public static final int maxHeight = 2131296576;
    public static final int maxWidth = 2131296575;
    /**
     * The header pair is also reversed in value: menu_list_header_height is 2131296263, and
     * menu_list_header_top_height, declared after it, is 2131296262.
     */
    public static final int menu_list_header_height = 2131296263;
    public static final int menu_list_header_top_height = 2131296262;
    /**
     * The three player_angleinfoview fields run 2131296271, 2131296272 and 2131296273 for top,
     * left and bottom. That is the reverse of the bottom, left, top order of these lines.
     */
    public static final int player_angleinfoview_marginbottom = 2131296273;
    public static final int player_angleinfoview_marginleft = 2131296272;
    public static final int player_angleinfoview_margintop = 2131296271;
    /**
     * player_bottomview_height is 2131296270, one above player_topview_height at 2131296269, which
     * is declared three lines below.
     */
    public static final int player_bottomview_height = 2131296270;
    public static final int player_playlistview_marginleft = 2131296274;
    public static final int player_playlistview_marginright = 2131296275;
    public static final int player_topview_height = 2131296269;
    /**
     * player_volumebar_height at 2131296264 and player_volumeimage_margintop at 2131296265 sit
     * just above the menu list header pair in value. They lie far from the other player_ fields,
     * which begin at 2131296269.
     */
    public static final int player_volumebar_height = 2131296264;
    public static final int player_volumeimage_margintop = 2131296265;
    public static final int segmented_control_default_height = 2131296261;
    public static final int shadow_width = 2131296259;
    /**
     * slidingmenu_offset holds 2131296257, the second-lowest value in the class, one above
     * top_type_button_font_szie at the end of the listing.
     */
    public static final int slidingmenu_offset = 2131296257;
    /**
     * The sp_ fields run from sp_12 at 2131296286 to sp_98 at 2131296326, one step in value per
     * field. The jumps in names from sp_50 to sp_54, sp_68 and sp_98 therefore leave no gaps in
     * the values.
     */
    public static final int sp_12 = 2131296286;
    public static final int sp_14 = 2131296287;
    public static final int sp_15 = 2131296288;
    public static final int sp_16 = 2131296289;
    public static final int sp_17 = 2131296290;
    public static final int sp_18 = 2131296291;
    public static final int sp_19 = 2131296292;
    public static final int sp_20 = 2131296293;
    public static final int sp_21 = 2131296294;
    public static final int sp_22 = 2131296295;
    public static final int sp_23 = 2131296296;
    public static final int sp_24 = 2131296297;
    public static final int sp_25 = 2131296298;
    public static final int sp_26 = 2131296299;
    public static final int sp_27 = 2131296300;
    public static final int sp_28 = 2131296301;
    public static final int sp_29 = 2131296302;
    public static final int sp_30 = 2131296303;
    public static final int sp_31 = 2131296304;
    public static final int sp_32 = 2131296305;
    public static final int sp_33 = 2131296306;
    public static final int sp_34 = 2131296307;
    public static final int sp_35 = 2131296308;
    public static final int sp_36 = 2131296309;
    public static final int sp_37 = 2131296310;
    public static final int sp_38 = 2131296311;
    public static final int sp_39 = 2131296312;
    public static final int sp_40 = 2131296313;
    public static final int sp_41 = 2131296314;
    public static final int sp_42 = 2131296315;
    public static final int sp_43 = 2131296316;
    public static final int sp_44 = 2131296317;
    public static final int sp_45 = 2131296318;
    public static final int sp_46 = 2131296319;
    public static final int sp_47 = 2131296320;
    public static final int sp_48 = 2131296321;
    public static final int sp_49 = 2131296322;
    public static final int sp_50 = 2131296323;
    public static final int sp_54 = 2131296324;
    public static final int sp_68 = 2131296325;
    public static final int sp_98 = 2131296326;
    /**
     * tab_bar_default_height holds 2131296260, one below segmented_control_default_height at
     * 2131296261. Although both names end in default_height, they are separate keys and cannot
     * stand in for each other.
     */
    public static final int tab_bar_default_height = 2131296260;
    /**
     * top_type_button_font_szie holds 2131296256, the lowest value in the class. The name as spelt
     * is the one callers must use; renaming it here alone breaks every reference to it at compile
     * time.
     */
    public static final int top_type_button_font_szie = 2131296256;
}
