/*
 * Mutable bean grouping a bank-details model, a PaypalModel and an agent id into one withdrawal
 * record. All three fields start null after the no-argument constructor and change only through
 * their setters.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.model.withdrawals;

public class WithdrawalInfo {
    private BankInfoModel bankInfo;
    private PaypalModel paypalInfo;
    private String agentId;

    public WithdrawalInfo() {
    }

    public BankInfoModel getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(BankInfoModel bankInfo) {
        this.bankInfo = bankInfo;
    }

    public PaypalModel getPaypalInfo() {
        return paypalInfo;
    }

    public void setPaypalInfo(PaypalModel paypalInfo) {
        this.paypalInfo = paypalInfo;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }
}
