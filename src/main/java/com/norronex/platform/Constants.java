/*
 * Groups the integer and string codes the platform layer passes around. The platform and fragment
 * types are visible only within the package, while the UI type and phone verification type are
 * public. Each enum carries an explicit value that callers compare or send instead of an ordinal.
 */
package com.norronex.platform;

public class Constants {

    protected enum PlatformType{
        PLATFORM_GOME(101),PLATFORM_QLCX(102);

        private int value;

        public int getValue() {
            return value;
        }

        PlatformType(int value) {
            this.value = value;
        }
    }

    public enum UiType {
        UITYPE_STANDARD(301),UITYPE_WIDGET(302);

        private int value;

        public int getValue() {
            return value;
        }

        UiType(int value) {
            this.value = value;
        }
    }

    /**
     * String codes sent as the users_verifyPhone type: "1" for login, "2" for registration.
     */
    public enum VerifyPhoneType {
        VERIFYPHONE_LOGIN("1"),VERIFYPHONE_REGIST("2"),VERIFYPHONE_BIND("3");

        private String value;

        public String getValue() {
            return value;
        }

        VerifyPhoneType(String value) {
            this.value = value;
        }
    }

    protected enum FragmentType{
        FRAGMENT_WINDOW_WEBVIEW(201),
        FRAGMENT_DIALOG_LOGIN(202),
        FRAGMENT_DIALOG_REGIST(203),
        FRAGMENT_DIALOG_PHONE_BIND(204),
        FRAGMENT_DIALOG_PHONE_LOGIN_REGIST(205);

        private int value;

        public int getValue() {
            return value;
        }

        FragmentType(int value) {
            this.value = value;
        }
    }
}
