/* Stand-in for the Material library's resource class R: the two bottom-sheet theme resources that
   PCCAddAmountFragment names, pointed at their platform counterparts (the dialog theme attribute
   and the light Material dialog style), since no Material resources are packaged (stubs/, see README) */
package com.google.android.material;

public final class R {

    private R() {
    }

    public static final class attr {

        private attr() {
        }

        public static final int bottomSheetDialogTheme = android.R.attr.dialogTheme;
    }

    public static final class style {

        private style() {
        }

        public static final int Theme_Design_Light_BottomSheetDialog = android.R.style.Theme_Material_Light_Dialog;
    }
}
