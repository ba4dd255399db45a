/*
 * Holds the claims of a Google ID token payload, which Gson maps from their JSON names to
 * camel-case fields. Lombok supplies accessors, equality, and both an empty and an all-fields
 * constructor.
 */
package app.photos.google;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class GoogleSignDTO {
    @SerializedName("iss") private String iss;
    @SerializedName("azp") private String azp;
    @SerializedName("aud") private String aud;
    @SerializedName("sub") private String sub;
    @SerializedName("email") private String email;
    @SerializedName("email_verified") private boolean emailVerified;
    @SerializedName("name") private String name;
    @SerializedName("picture") private String picture;
    @SerializedName("given_name") private String givenName;
    @SerializedName("family_name") private String familyName;
    /**
     * iat and exp are longs, holding seconds since the epoch per the OpenID Connect standard.
     */
    @SerializedName("iat") private long iat;
    @SerializedName("exp") private long exp;
}
