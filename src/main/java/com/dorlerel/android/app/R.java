package com.dorlerel.android.app;

/** Automatically generated file. DO NOT MODIFY
 * 
 */
public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int red=0x7f040000;
    }
    public static final class drawable {
        public static final int bg_blue=0x7f020000;
        public static final int bg_green=0x7f020001;
        public static final int bg_red=0x7f020002;
        public static final int blue_btn=0x7f020003;
        public static final int blue_btn_normal=0x7f020004;
        public static final int blue_btn_pressed=0x7f020005;
        public static final int green_btn=0x7f020006;
        public static final int green_btn_normal=0x7f020007;
        public static final int green_btn_pressed=0x7f020008;
        public static final int options=0x7f020009;
        public static final int options2=0x7f02000a;
        public static final int optionstates=0x7f02000b;
        public static final int red_btn=0x7f02000c;
        public static final int red_btn_normal=0x7f02000d;
        public static final int red_btn_pressed=0x7f02000e;
        public static final int semi_black=0x7f020014;
        public static final int thunder=0x7f02000f;
        public static final int translight=0x7f020010;
        public static final int undo=0x7f020011;
        public static final int undo2=0x7f020012;
        public static final int undostates=0x7f020013;
    }
    public static final class id {
        public static final int Accept=0x7f080001;
        public static final int Cancel=0x7f080000;
        public static final int autoButtons=0x7f08000e;
        public static final int btn0=0x7f08003d;
        public static final int btn0Text=0x7f080013;
        public static final int btn1=0x7f08003e;
        public static final int btn10Text=0x7f08001d;
        public static final int btn11Text=0x7f08001e;
        public static final int btn12Text=0x7f08001f;
        public static final int btn13Text=0x7f080020;
        public static final int btn14Text=0x7f080021;
        public static final int btn15Text=0x7f080022;
        public static final int btn16Text=0x7f080023;
        public static final int btn17Text=0x7f080024;
        public static final int btn18Text=0x7f080025;
        public static final int btn19Text=0x7f080026;
        public static final int btn1Text=0x7f080014;
        public static final int btn2=0x7f08003f;
        public static final int btn20Text=0x7f080027;
        public static final int btn21Text=0x7f080028;
        public static final int btn22Text=0x7f080029;
        public static final int btn23Text=0x7f08002a;
        public static final int btn24Text=0x7f08002b;
        public static final int btn25Text=0x7f08002c;
        public static final int btn26Text=0x7f08002d;
        public static final int btn27Text=0x7f08002e;
        public static final int btn28Text=0x7f08002f;
        public static final int btn29Text=0x7f080030;
        public static final int btn2Text=0x7f080015;
        public static final int btn3=0x7f080040;
        public static final int btn30Text=0x7f080031;
        public static final int btn31Text=0x7f080032;
        public static final int btn32Text=0x7f080033;
        public static final int btn33Text=0x7f080034;
        public static final int btn34Text=0x7f080035;
        public static final int btn35Text=0x7f080036;
        public static final int btn36Text=0x7f080037;
        public static final int btn37Text=0x7f080038;
        public static final int btn38Text=0x7f080039;
        public static final int btn39Text=0x7f08003a;
        public static final int btn3Text=0x7f080016;
        public static final int btn4=0x7f080041;
        public static final int btn4Text=0x7f080017;
        public static final int btn5=0x7f080042;
        public static final int btn5Text=0x7f080018;
        public static final int btn6=0x7f080043;
        public static final int btn6Text=0x7f080019;
        public static final int btn7=0x7f080044;
        public static final int btn7Text=0x7f08001a;
        public static final int btn8=0x7f080045;
        public static final int btn8Text=0x7f08001b;
        public static final int btn9=0x7f080046;
        public static final int btn9Text=0x7f08001c;
        public static final int btnPage1=0x7f080047;
        public static final int btnPage2=0x7f080048;
        public static final int btnPage3=0x7f080049;
        public static final int btnPage4=0x7f08004a;
        public static final int btnUseCurrentNetwork=0x7f080008;
        public static final int edtLocalNetworkName=0x7f080007;
        public static final int edtLocalURL=0x7f080005;
        public static final int edtPassword=0x7f08000c;
        public static final int edtURL=0x7f080003;
        public static final int edtUsername=0x7f08000a;
        public static final int main_layout=0x7f08003b;
        public static final int page1Name=0x7f08000f;
        public static final int page2Name=0x7f080010;
        public static final int page3Name=0x7f080011;
        public static final int page4Name=0x7f080012;
        public static final int pageTitle=0x7f08003c;
        public static final int textView2=0x7f080002;
        public static final int textView3=0x7f080009;
        public static final int textView4=0x7f08000b;
        public static final int textViewLabel1=0x7f080004;
        public static final int textViewLabel2=0x7f080006;
        /**
         'Spinner' that displays all the color Themes
         */
        public static final int theme_spinner=0x7f08000d;
    }
    public static final class layout {
        /**
         Configuration window
         */
        public static final int config_activity=0x7f030000;
        /**
         Main Control Screen
         */
        public static final int control_new=0x7f030001;
    }
    public static final class string {
        public static final int about=0x7f050003;
        public static final int exit=0x7f050001;
        public static final int settings=0x7f050002;
        public static final int theme_prompt=0x7f050004;
        public static final int webmtnsend=0x7f050000;
    }
    public static final class style {
        public static final int ActionButton=0x7f070000;
        public static final int CustomButton=0x7f070003;
        public static final int PageButton=0x7f070004;
        public static final int TextAppearance=0x7f070001;
        public static final int TextAppearance_ActionButton=0x7f070002;
    }
    public static final class array {
        /**
         List of all the strings that names the different colour schemes available
         */
        public static final int theme_array=0x7f060000;
    }
}
