// Stand-in for the ads helper's paid-value type: the value of one ad impression in micros and its currency.
package com.ixronia.app.helper.admob;

public class AdsValue {
    private final long valueMicros;
    private final String currencyCode;

    public AdsValue(long valueMicros, String currencyCode) {
        this.valueMicros = valueMicros;
        this.currencyCode = currencyCode;
    }

    public long getValueMicros() {
        return valueMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
