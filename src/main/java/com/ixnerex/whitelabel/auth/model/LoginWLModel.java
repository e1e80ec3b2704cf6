/*
 * Mutable holder of login configuration. It keeps domain and company identifiers, flags that turn
 * each sign-in option on or off, and the container of context-based login texts.
 */
package com.ixnerex.whitelabel.auth.model;

public class LoginWLModel {
    public String domain;
    public String channel;
    public String companyId;
    public String loginCompanyId;
    public boolean google;
    public boolean facebook;
    public boolean googleOneTap;
    /**
     * May hold texts keyed by context name and a default; nothing here checks it for null.
     */
    public ContentContextContainer contexts;

    public LoginWLModel(String domain, String channel, String companyId,
                        String loginCompanyId, boolean google, boolean facebook,
                        boolean googleOneTap,
                        ContentContextContainer contexts) {
        this.domain = domain;
        this.channel = channel;
        this.companyId = companyId;
        this.loginCompanyId = loginCompanyId;
        this.google = google;
        this.facebook = facebook;
        this.googleOneTap = googleOneTap;
        this.contexts = contexts;
    }
}
