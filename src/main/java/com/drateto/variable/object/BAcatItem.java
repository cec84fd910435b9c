package com.drateto.variable.object;

/**
 * One push message category: id, name and whether it needs a login.
 */
public class BAcatItem {
    public String id;
    public String name;
    public String login;

    @Override
    public String toString() {
        return "BAcatItem{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", login='" + login + '\'' +
                '}';
    }
}
