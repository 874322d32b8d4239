/*
 * Privacy policy page shown during registration. It passes the register screen to its parent and
 * returns the same shared constant text as the login variant.
 */
package com.soldaza.carebook.gui.register;

import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.login.RegisterPrivacyPolicyScreen;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.login.RegisterWithPrivacyPolicyForwarding;

public class CBRegisterPrivacyPolicy extends RegisterPrivacyPolicyScreen implements CBPrivacyPolicyText {
    public CBRegisterPrivacyPolicy(RegisterWithPrivacyPolicyForwarding registerScreen) {
        super(registerScreen);
    }

    @Override
    public String getPrivacyPolicyText() {
        return privacyPolicyText;
    }

}
