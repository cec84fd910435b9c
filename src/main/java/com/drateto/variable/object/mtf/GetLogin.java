/*
 * Carries status, identity and profile strings, an Authority array and two nested portfolio
 * objects through a Parcel. The protected constructor and writeToParcel walk the same field
 * sequence, so each read picks up the value written at that position. A new field has to go in at
 * the same place in both methods, or every value after it shifts.
 */
package com.drateto.variable.object.mtf;

import android.os.Parcel;
import android.os.Parcelable;

public class GetLogin implements Parcelable {
    public String code;

    public String message;

    public String tree_id;

    public String uid;

    public String token;

    public String mem;

    public Authority[] authority;

    public String name;

    public String nickName;

    public String photo;

    public String mobile;

    public String email;

    public String description;
    
    public String status;

    public String permissions;

    public String birthday;

    public String address;

    public String sex;

    public String marriage;

    public String education;

    public String job;

    public String income;

    public String invest;

    public GetPortfolio portfolio;

    public GetRobotPortfolio robotPortfolio;

    public static final String OK = "00000";

    public String time;
    
    protected GetLogin(Parcel in) {
        this.code = in.readString();
        this.message = in.readString();
        this.tree_id = in.readString();
        this.uid = in.readString();
        this.token = in.readString();
        this.mem = in.readString();
        // The Authority array is rebuilt with Authority.CREATOR; a null array written by
        // writeTypedArray comes back as null rather than as an empty array.
        this.authority = in.createTypedArray(Authority.CREATOR);
        this.name = in.readString();
        this.nickName = in.readString();
        this.photo = in.readString();
        this.mobile = in.readString();
        this.email = in.readString();
        this.description = in.readString();
        this.status = in.readString();
        this.permissions = in.readString();
        this.birthday = in.readString();
        this.address = in.readString();
        this.sex = in.readString();
        this.marriage = in.readString();
        this.education = in.readString();
        this.job = in.readString();
        this.income = in.readString();
        this.invest = in.readString();
        // time is read last among the strings even though it is declared after OK, matching its
        // late position in writeToParcel.
        this.time = in.readString();


        // Nested objects come after all strings; each uses its own class loader so the Parcel can
        // instantiate the right type, and a null portfolio or robotPortfolio stays null.
        this.portfolio = in.readParcelable(GetPortfolio.class.getClassLoader());
        this.robotPortfolio = in
                .readParcelable(GetRobotPortfolio.class.getClassLoader());
    }

    public static final Creator<GetLogin> CREATOR = new Creator<GetLogin>() {
        @Override
        public GetLogin createFromParcel(Parcel in) {
            return new GetLogin(in);
        }

        @Override
        public GetLogin[] newArray(int size) {
            return new GetLogin[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(message);
        dest.writeString(tree_id);
        dest.writeString(uid);
        dest.writeString(token);
        dest.writeString(mem);
        // writeTypedArray writes the array length first, then each Authority through its own
        // writeToParcel.
        dest.writeTypedArray(authority, flags);
        dest.writeString(name);
        dest.writeString(nickName);
        dest.writeString(photo);
        dest.writeString(mobile);
        dest.writeString(email);
        dest.writeString(description);
        dest.writeString(status);
        dest.writeString(permissions);
        dest.writeString(birthday);
        dest.writeString(address);
        dest.writeString(sex);
        dest.writeString(marriage);
        dest.writeString(education);
        dest.writeString(job);
        dest.writeString(income);
        dest.writeString(invest);
        dest.writeString(time);
        // portfolio and then robotPortfolio must stay in this order to match the reads in the
        // constructor.
        dest.writeParcelable(portfolio,flags);
        dest.writeParcelable(robotPortfolio,flags);
    }
}
