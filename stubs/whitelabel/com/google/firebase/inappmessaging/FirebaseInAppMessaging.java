// Stand-in for firebase-inappmessaging's FirebaseInAppMessaging: the app only holds it, no campaigns exist here.
package com.google.firebase.inappmessaging;

public class FirebaseInAppMessaging {

    private static FirebaseInAppMessaging instance;

    public static synchronized FirebaseInAppMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseInAppMessaging();
        }
        return instance;
    }
}
