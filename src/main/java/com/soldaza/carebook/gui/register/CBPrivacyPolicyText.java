/*
 * Holds one constant privacy policy text that both policy screens share.
 */
package com.soldaza.carebook.gui.register;

public interface CBPrivacyPolicyText {
    String privacyPolicyText = "NO CONTENT";
}
