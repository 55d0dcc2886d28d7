/*
 * Plain holder for the sign-in answer: a Service part describing the plan and whom to contact, and
 * a User part with the account name, status and end time.
 */
package org.sopcast.android.beans;

/** The sign-in service's answer for an account. */
public class AuthInfo {
    public Service service;
    public User user;

    public static class Service {
        public String name;
        public String reseller;
        /** 1: a demo service */
        public int type;
        public String telephone;
        public String website;
    }

    public static class User {
        public String user_name;
        /** -1 registered, 0 disabled, else enabled */
        public int user_status;
        /** when the service ends, in milliseconds; 0 for no limit */
        public long EndTime;
    }
}
