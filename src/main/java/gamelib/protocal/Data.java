/*
 * Reads a UTF-8 text asset line by line, fills in the {us}, {email} and {QQ} placeholders with the
 * given values, and returns the joined text.
 */
package gamelib.protocal;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Data {
    public static String getPrivacyText(Context context,String filename,
                                        String user,String email,String qq) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            InputStream inputStream = context.getAssets().open(filename);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);

            String line = "";
            while ((line = reader.readLine()) != null) {
                line = line.replace("{us}",user).replace("{email}",email).replace("{QQ}",qq);
                // readLine drops the line breaks and none are added back, so the lines are joined
                // with no separator.
                stringBuilder.append(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
