package com.drateto.variable.object.nativeafter;

import java.util.ArrayList;

/**
 * Company basics: company data, contact data and the sector/concept quote groups.
 */
public class ADCompany {
    public ArrayList<String> item_company;
    public ArrayList<String> item_communication;
    public ArrayList<ADCompanyTypeQuoteItem> item_type_quote;
}
