/*
 * Login-screen privacy policy page that returns the shared placeholder text from
 * CBPrivacyPolicyText instead of text of its own.
 */
package com.soldaza.carebook.gui.register;

import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.login.LoginPrivacyPolicyScreen;

public class CBLoginPrivacyPolicy extends LoginPrivacyPolicyScreen implements CBPrivacyPolicyText {
    @Override
    protected String getPrivacyPolicyText() {
        return privacyPolicyText;
    }
}
