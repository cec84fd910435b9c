package com.drateto.loginflow.flow;

import java.util.ArrayList;

/**
 * Security information of the MTF sec-info reply (id 214): result code, the published keys
 * (pub: C, D, T, X), the member and host public keys and the notice files to show (dis).
 */
public class SecInfo {
    public String code;
    public String message;
    public ArrayList<PubKey> pub;
    public String mpub;
    public String hpub;
    public ArrayList<Notice> dis;

    /** One published key entry. */
    public static class PubKey {
        public String C;
        public String D;
        public String T;
        public String X;
    }

    /** One notice file: version, file name, directory, address and the domain to confirm. */
    public static class Notice {
        public String ver;
        public String file;
        public String dir;
        public String url;
        public String confirm_domain;
    }
}
