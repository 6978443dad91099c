package cc.fendavan.major.generalZ.helperZ.gapayutil;

/** Test-only switch of the billing stand-in: the store answers paid while it is on. */
public final class BillingStandInPaid {
    private BillingStandInPaid() {
    }

    public static void set(boolean paid) {
        IabHelper.paidByTest = paid;
    }
}
