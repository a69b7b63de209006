package com.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class JsonMapUtil {
    /**
     * Parses a two-level JSON object of the form {"key1":{"key2":"value", ...}, ...} whose keys are integers.
     * The outer keys are sorted numerically; for each outer key the inner keys are sorted numerically
     * and appended, with their values, as one list to the given lists.
     *
     * @param jsonencoding the two-level JSON object
     * @param keyString    receives one list of inner keys per outer key
     * @param valueString  receives one list of inner values per outer key
     */
    public static void stringMap(JSONObject jsonencoding, ArrayList<ArrayList<String>> keyString,
                                         ArrayList<ArrayList<String>> valueString) {

        if (keyString == null) {
            keyString = new ArrayList<>();
        }
        if (valueString == null) {
            valueString = new ArrayList<>();
        }

        try {
            //step1: cast the jsonencoding in a strongly type HashMap
            Map<String, Map<String, String>> jsonResultEvenLevel
                    = JSON.parseObject(jsonencoding.toString(), new TypeReference<Map<String, Map<String, String>>>() {
            }.getType());

            //step2: sort the outer keys numerically
            List<String> mapping = new ArrayList<String>(jsonResultEvenLevel.keySet());
            // Numeric, not string, order: keys "2" and "10" sort as 2, 10 rather than "10", "2". A
            // non-integer outer key throws here, before anything is appended.
            Collections.sort(mapping, new Comparator<String>() {
                @Override
                public int compare(String s, String t1) {
                    int number1 = Integer.parseInt(s);
                    int number2 = Integer.parseInt(t1);
                    // Comparing directly avoids the overflow that number1 - number2 could give for
                    // large values of opposite sign.
                    return number1 > number2 ? 1 : (number1 == number2 ? 0 : -1);
                }
            });

            //go thru the outer keys in sorted order
            for (final String tmpKey : mapping) {
                Map<String, String> items = jsonResultEvenLevel.get(tmpKey);

                //sort the inner keys numerically
                ArrayList<String> ktmpArr = new ArrayList<>();
                ArrayList<String> vtmpArr = new ArrayList<>();
                List<String> keys = new ArrayList<String>(items.keySet());
                // A non-integer inner key throws here, after lists for earlier outer keys were
                // already appended.
                Collections.sort(keys, new Comparator<String>() {
                    @Override
                    public int compare(String s, String t1) {
                        int number1 = Integer.parseInt(s);
                        int number2 = Integer.parseInt(t1);
                        return number1 > number2 ? 1 : (number1 == number2 ? 0 : -1);
                    }
                });


                //read and get the respective json values for each inner key.
                for (final String tmpKey2 : keys) {
                    // Keys and values stay index-aligned, so ktmpArr.get(i) pairs with
                    // vtmpArr.get(i).
                    ktmpArr.add(tmpKey2);
                    vtmpArr.add(items.get(tmpKey2));
                }

                //add in the 2d array lists for key level 1.
                keyString.add(ktmpArr);
                valueString.add(vtmpArr);
            }
        } catch (Exception ex) {
            // Failures are printed, not rethrown; the lists keep whatever was appended before the
            // failure.
            ex.printStackTrace();
        }
    }

    /**
     * Parses a flat JSON object of string values whose keys are integers and appends its keys and values
     * to the given lists.
     *
     * @param jsonencoding the flat JSON object
     * @param key          receives the keys
     * @param value        receives the values
     */
    public static void stringString(JSONObject jsonencoding, ArrayList<String> key, ArrayList<String> value) {


        if (key == null) {
            key = new ArrayList<>();
        }
        if (value == null) {
            value = new ArrayList<>();
        }

        try {
            //cast the JSONObjet to a strongly typed HashMap
            Map<String, String> jsonResult
                    = JSON.parseObject(jsonencoding.toString(), new TypeReference<Map<String, String>>() {
            }.getType());


            //collect the keys and values in map order
            for (final String tmpKey : jsonResult.keySet()) {
                key.add(tmpKey);
                value.add(jsonResult.get(tmpKey));

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Runs outside the try, so a non-integer first or second key throws NumberFormatException
        // to the caller. Only the first two keys decide the order: keys 5, 3, 1 become 1, 3, 5.
        if (key.size() > 1) {
            int number1 = Integer.parseInt(key.get(0));
            int number2 = Integer.parseInt(key.get(1));

        /*
                If the first two keys are in descending order, reverse both lists.
         */

            if (number1 > number2) {
                Collections.reverse(key);
                Collections.reverse(value);
            }
        }

    }


}
