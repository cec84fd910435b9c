package com.drateto.widget.object;

/**
 * Fees of a holding in the invest calculator: charge rate, charge discount (in tenths, "10.0"
 * meaning none), transaction tax and loan tax rates, kept as the texts the fee dialog edits. A new
 * instance holds the default rates that the dialog's reset button also restores.
 */
public class InvestProductChargeInfo {
    private String charge = "0.001425";
    private String discount = "10.0";
    private String transactionTax = "0.003";
    private String loanTax = "0.0008";

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getTransactionTax() {
        return transactionTax;
    }

    public void setTransactionTax(String transactionTax) {
        this.transactionTax = transactionTax;
    }

    public String getLoanTax() {
        return loanTax;
    }

    public void setLoanTax(String loanTax) {
        this.loanTax = loanTax;
    }
}
