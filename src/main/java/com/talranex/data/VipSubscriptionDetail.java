/*
 * Holds one subscription product entry for display: its id, purchase token, whether it has a
 * free-trial offer, a name, a description or an explanation, and a selection flag. The nested
 * Builder collects raw billing fields through chained setters. Its build() method then decides the
 * offer flag and turns period codes such as "P3D" or "P1M" into localized text using the Context's
 * string resources. It puts that text into a formatted description. Built entries always get an
 * empty name and start unselected; callers change selection afterwards with setSelect.
 */
package com.talranex.data;

import android.content.Context;

import com.talranex.resources.R;

import util.StringUtils2;

public class VipSubscriptionDetail {
    private String productId;
    private String token;
    private boolean isOfferTag;
    private String productName;
    private String productDescribe;
    /**
     * Starts false in both constructors; only setSelect changes it.
     */
    private boolean isSelect;

    private String productExplain;
    /**
     * Used by Builder.build(); productExplain stays null on this path.
     */
    public VipSubscriptionDetail(String productId, String token, boolean isOfferTag, String productName, String productDescribe) {
        this.productId = productId;
        this.token = token;
        this.isOfferTag = isOfferTag;
        this.productName = productName;
        this.productDescribe = productDescribe;
        this.isSelect = false;
    }


    /**
     * Leaves token and productDescribe null and the offer flag false.
     */
    public VipSubscriptionDetail(String productId, String productName, String productExplain) {
        this.productId = productId;
        this.productName = productName;
        this.productExplain = productExplain;
        this.isSelect = false;
    }

    public String getProductDescribe() {
        return productDescribe;
    }

    public String getProductExplain() {
        return productExplain;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getToken() {
        return token;
    }

    public boolean isOfferTag() {
        return isOfferTag;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setOfferTag(boolean offerTag) {
        isOfferTag = offerTag;
    }

    public void setProductDescribe(String productDescribe) {
        this.productDescribe = productDescribe;
    }

    public void setProductExplain(String productExplain) {
        this.productExplain = productExplain;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Needs a Context because build() and both format methods read string resources from it;
     * build() reads every field, so set them first. offerId, freePeriod and freePrice may be left
     * empty to get the plain description.
     */
    public static class Builder{
        private String token;
        private String productId;
        private String offerId;
        private String freePrice;
        private String subsPeriod;
        private String subsPrice;
        private String freePeriod;
        private Context mContext;

        public Builder(Context context)
        {
            this.mContext=context;
        }

        public VipSubscriptionDetail build(){
            // An offer is shown only when offerId, freePeriod and freePrice are all non-empty; if
            // any one is missing, the plain description is used.
            boolean isOfferTag= !StringUtils2.isEmpty(offerId) && !StringUtils2.isEmpty(freePeriod) && !StringUtils2.isEmpty(freePrice);

            // Computed before the branch because both description templates take the
            // billing-period text.
            String sSubsPeriod = formatSubsPeriod(subsPeriod);

            StringBuilder sb=new StringBuilder();
            if(isOfferTag){
                String sFree=formatPeriod(freePeriod);
                // The template gets the free-trial text, the price and the period; for example
                // freePeriod "P3D" becomes "3" followed by the day string.
                sb.append(mContext.getResources().getString(R.string.str_vip_subs_desc_free,sFree,subsPrice+"",sSubsPeriod));
            }else{
                sb.append(mContext.getResources().getString(R.string.str_vip_subs_desc,subsPrice+"",sSubsPeriod));
            }
            // The name is passed as empty, and the formatted text becomes productDescribe.
            return new VipSubscriptionDetail(productId,token, isOfferTag, "",sb.toString());
        }

        public Builder setFreePeriod(String freePeriod) {
            this.freePeriod = freePeriod;
            return this;
        }

        public Builder setFreePrice(String freePrice) {
            this.freePrice = freePrice;
            return this;
        }

        public Builder setOfferId(String offerId) {
            this.offerId = offerId;
            return this;
        }

        public Builder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder setSubsPeriod(String subsPeriod) {
            this.subsPeriod = subsPeriod;
            return this;
        }

        public Builder setSubsPrice(String subsPrice) {
            this.subsPrice = subsPrice;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        /**
         * Returns the period text without a count of one, so "P1M" yields only the month string
         * while "P3M" keeps the "3". Every '1' character in the text is removed, not just the
         * first. Empty input, or input that is not three characters long, gives "".
         */
        public final String formatSubsPeriod(String period) {
            if(!StringUtils2.isEmpty(period) && period.length()==3){
                String sPeriod = formatPeriod(period);
                if(!StringUtils2.isEmpty(sPeriod)){
                    if(sPeriod.startsWith("1")){
                        sPeriod = sPeriod.replace("1","");
                    }
                    return sPeriod;
                }
            }
            return "";
        }


        /**
         * Accepts only three-character codes: 'P', one character for the count, then D, M or Y.
         * Anything else, including a two-digit count such as "P14D", returns "".
         */
        public final String formatPeriod(String freePeriod) {
            if (!StringUtils2.isEmpty(freePeriod) && freePeriod.length() == 3) {
                if (freePeriod.startsWith("P") && freePeriod.endsWith("D")) {
                    // Only the single middle character is read; a non-digit there makes
                    // Integer.parseInt throw NumberFormatException.
                    int free = Integer.parseInt(String.valueOf(freePeriod.charAt(1)));
                    // Day counts above seven that divide evenly by seven go to the week string;
                    // the rest, e.g. "P5D", become the count plus the day string.
                    if (free > 7 && free % 7 == 0) {
                        return (free / 7) + mContext.getResources().getString(R.string.str_vip_period_week);
                    } else {
                        return free + mContext.getResources().getString(R.string.str_vip_period_day);
                    }
                } else if (freePeriod.startsWith("P") && freePeriod.endsWith("M")) {
                    // Month and year counts are the raw middle character placed before the unit
                    // string, with no conversion.
                    return freePeriod.charAt(1)+mContext.getResources().getString(R.string.str_vip_period_month);
                }else if (freePeriod.startsWith("P") && freePeriod.endsWith("Y")) {
                    return freePeriod.charAt(1)+mContext.getResources().getString(R.string.str_vip_period_year);
                }
            }
            return "";
        }
    }
}
