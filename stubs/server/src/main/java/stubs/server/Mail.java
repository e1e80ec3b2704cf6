// Stand-in for the apps' servers (which can't be had): a mail it has "sent" (confirmation, sign-in or password link).
package stubs.server;

import java.time.Instant;

/** kind: CONFIRM_ACCOUNT, MAGIC_LINK or RECOVER_PASSWORD; token: what the link carries; link: the URL the mail holds. */
public record Mail(String to, String kind, String subject, String token, String link, Instant sentAt) {
}
