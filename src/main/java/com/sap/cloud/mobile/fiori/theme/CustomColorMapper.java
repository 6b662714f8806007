package com.sap.cloud.mobile.fiori.theme;

import com.sap.ariba.mint.R;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.loader.ResourcesLoader;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides app color resources from a JSON mapping. A name picks the field
 * sap_custom_morning_<name> in R.color, or sap_custom_evening_<base> when it ends in _dark.
 * Overrides apply through a ResourcesLoader, on API 30 and later only.
 */
public class CustomColorMapper {
    private final static String TAG = "CustomColorMapper";
    private final static String COLOR_NAME_PREFIX_MORNING = "sap_custom_morning_";
    private final static String COLOR_NAME_PREFIX_EVENING = "sap_custom_evening_";
    // Alpha prefix applied to the s2 color to derive the s5 color
    public final static String S5_MORNING_ALPHA_PREFIX = "14";

    // Alpha prefix applied to the s2_dark color to derive the s5_dark color
    public final static String S5_EVENING_ALPHA_PREFIX = "33";
    public final static String COLOR_KEY = "color";
    public final static String COLOR_VALUE = "value";
    public final static String DARK_COLOR_SUFFIX = "_dark";

    /**
     * Every loader this instance added, so clearMappings removes exactly those and no others.
     */
    private ArrayList<ResourcesLoader> loaderArrayList;
    private final Context context;
    public CustomColorMapper(Context context) {
        this.context = context;
        this.loaderArrayList = new ArrayList<>();
    }

    /**
     * <p> Converts the 3 digit HEX to the 6 digit HEX as parseColor
     * doesn't support the 3 digit HEX
     *
     * @param value Color value as HEX (#123)
     * @return Color value as HEX (#112233)
     */

    private String convert326Hex(String value) {
        // Doubles each character after the leading '#': "#1a3" becomes "#11aa33". The value must
        // start with '#'.
        StringBuilder builder = new StringBuilder();
        builder.append("#");
        int len = value.length();
        for (int i = 1; i < len; i++) {
            builder.append(value.charAt(i));
            builder.append(value.charAt(i));
        }
        return builder.toString();
    }

    /**
     * <p> Get the integer resource value of the color name
     *
     * @param name string value of the color name key
     * @return int value of the color name
     */
    private int getColorByName(String name) {
        // Resource ids are nonzero, so 0 marks a missing name; updateColorMap skips keys that are
        // not positive.
        int resId = 0;
        try {
            Class res = R.color.class;
            Field field = res.getField(name);
            resId = field.getInt(null);
        } catch (Exception e) {
            Log.d(TAG, "Color name not found");
        }
        return resId;
    }

    /**
     * <p> Get the color map object from the JSON
     *
     * @param json JSON
     * @return map
     */
    private Map<Integer, Integer> getColorMappingFromJSon(JSONObject json) {
        Map<Integer, Integer> colorMap = new HashMap<>();

        try {
            // Expected shape: {"mapping": [{"color": "s2", "value": "#1a2b3c"}, ...]}. Without
            // "mapping" the result is an empty map.
            JSONArray mapping = json.getJSONArray("mapping");
            int len = mapping.length();
            for (int i = 0; i < len; i++) {
                // A non-object element throws out to the outer catch, so the entries after it are
                // dropped while the earlier ones are kept.
                JSONObject obj = mapping.getJSONObject(i);
                String colorName = null, colorValues = null;
                try {
                    colorName = obj.getString(CustomColorMapper.COLOR_KEY);
                    colorValues = obj.getString(CustomColorMapper.COLOR_VALUE);

                    // For s2 and s2_dark, also derive s5 and s5_dark from the same color with a fixed alpha value.
                    if (colorName.toString().equalsIgnoreCase("s2")) {
                        CharSequence s5BackgroundColor = processColorStringWithAlpha(colorValues.toString(), S5_MORNING_ALPHA_PREFIX);
                        String s5Light = "s5";
                        updateColorMap(colorMap, s5Light, s5BackgroundColor.toString());
                    }

                    if (colorName.toString().equalsIgnoreCase("s2_dark")) {
                        CharSequence s5BackgroundColor = processColorStringWithAlpha(colorValues.toString(), S5_EVENING_ALPHA_PREFIX);
                        String s5Dark = "s5_dark";
                        updateColorMap(colorMap, s5Dark, s5BackgroundColor.toString());
                    }

                } catch (JSONException e) {
                    Log.d(TAG, "color/value field is not found in mapping");
                }

                // An entry missing either field is skipped entirely, because getString throws
                // before any s5 is derived from it.
                if (colorName == null || colorValues == null) {
                    Log.d(TAG, "Color value or name is null");
                }
                else {
                    // Populate the color map with existing values
                    updateColorMap(colorMap, colorName, colorValues);
                }
            }
        } catch (JSONException e) {
            Log.d(TAG, "mapping field is not found");
        }
        return colorMap;
    }

    /**
     * <p> Main method to process and convert the Hex values to the Integer Color resources. It will check if the hex value is valid or not before converting it
     *
     * @param colorValue Color value as String
     * @return int value of the color value
     */
    private int processColor(String colorValue) {
        // The 8-digit form is alpha first, as Color.parseColor reads it: #AARRGGBB.
        Pattern HEX_PATTERN = Pattern.compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$",Pattern.CASE_INSENSITIVE);
        Pattern HEX_PATTERN_3 = Pattern.compile("^#([A-Fa-f0-9]{3})$",Pattern.CASE_INSENSITIVE);

        Matcher matcher = HEX_PATTERN.matcher(colorValue);
        Matcher matcher3 = HEX_PATTERN_3.matcher(colorValue);

        // A value that matches neither pattern throws IllegalArgumentException, so the caller
        // skips it.
        if(matcher.matches()) {
            return Color.parseColor(colorValue);
        }  else if(matcher3.matches()) {
            String newColorValue = convert326Hex(colorValue);
            return Color.parseColor(newColorValue);
        }
        else throw new IllegalArgumentException("Unknown color");
    }

    /**
     * <p> Method to calculate the hex value with alpha for S5/S5_dark colors.
     *
     * @param colorValue Color value as String
     * @param alphaValue Alpha value as String
     * @return Source color with alpha value appended at the start
     */
    private CharSequence processColorStringWithAlpha(String colorValue, String alphaValue) {
        Pattern HEX_PATTERN = Pattern.compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$",Pattern.CASE_INSENSITIVE);
        Pattern HEX_PATTERN_3 = Pattern.compile("^#([A-Fa-f0-9]{3})$",Pattern.CASE_INSENSITIVE);
        Matcher matcher3 = HEX_PATTERN_3.matcher(colorValue);

        if(matcher3.matches()) {
            colorValue = convert326Hex(colorValue);
        }
        // For s2, "#123456" becomes "#14123456". An 8-digit "#FF123456" has its alpha replaced,
        // also giving "#14123456". Other lengths pass through unchanged and later fail
        // processColor's patterns.
        if(colorValue.length() == 7) {
            colorValue = "#" + alphaValue + colorValue.subSequence(1, colorValue.length());
        }
        else if(colorValue.length() == 9) {
            colorValue = "#" + alphaValue + colorValue.subSequence(3, colorValue.length());
        }

        return colorValue;
    }

    /**
     * <p> Update the color map with name as key and value as value
     *
     * @param colorMap      color map to update
     * @param colorName name of the color
     * @param colorValue value of the color
     * @return updated color mapping
     */
    // Verify the color name and value before adding them to the map
    private Map<Integer, Integer> updateColorMap(Map<Integer, Integer> colorMap, CharSequence colorName, CharSequence colorValue) {
        if (colorName != null && colorValue != null) {
            // Dark colors map to the evening resources, all others to the morning resources
            int colorKey;
            // "s2_dark" looks up sap_custom_evening_s2, while "s2" looks up sap_custom_morning_s2.
            if(colorName.toString().endsWith(DARK_COLOR_SUFFIX)) {
                colorKey = getColorByName(COLOR_NAME_PREFIX_EVENING + colorName.subSequence(0, colorName.length() - DARK_COLOR_SUFFIX.length()));
            }
            else {
                colorKey = getColorByName(COLOR_NAME_PREFIX_MORNING + colorName);
            }
            if (colorKey > 0) {
                try {
                    int colorValueInt  = processColor(colorValue.toString());
                    // Duplicate names overwrite, so the last entry for a resource wins.
                    colorMap.put(colorKey, colorValueInt);
                } catch (IllegalArgumentException e) {
                    Log.d(TAG, "Unknown color");
                }
            }
        }
        else {
            Log.d(TAG, "Color value or name is null");
        }
        return colorMap;
    }

    /**
     * <p> Create a resources loader for the color map, add it to the context and store it in the array list to be able to remove it later if required
     *
     * @param colorMap      color map to apply
     * @return true if a loader was added
     */
    private boolean updateColorResource(Map<Integer, Integer>  colorMap) {
        // ResourcesLoader and Resources.addLoaders exist from API 30. Below that nothing is
        // applied and false is returned.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ResourcesLoader resourcesLoader = CustomColorResourceLoaderCreator.create(context, colorMap);
            if(resourcesLoader != null) {
                this.context.getResources().addLoaders(resourcesLoader);
                // Each successful call adds one more loader, and earlier ones stay until
                // clearMappings.
                loaderArrayList.add(resourcesLoader);
                return true;
            }
        }
        return false;
    }

    /**
     * <p> Method to update the color mappings from the JSON Stream. One of the 3 external available methods
     *
     * @param file      JSON Stream
     * @return boolean value on the operation success or failure
     */
    public boolean updateColors(InputStream file) {
        if (file == null) return false;
        // readJSONStream closes this stream through its reader once every line is read.
        JSONObject jsonObject = readJSONStream(file);
        if (jsonObject == null) return false;
        return updateColorResource(getColorMappingFromJSon(jsonObject));
    }

    /**
     * <p> Method to update the color mappings from the JSON file stored in the asset folder. One of the 3 external available methods
     *
     * @param fileName      JSON File Name
     * @return boolean value on the operation success or failure
     */
    public boolean updateColors(String fileName) {
        JSONObject jsonObject = readJSONFile(fileName);
        if(jsonObject == null) return  false;
        return updateColorResource(getColorMappingFromJSon(jsonObject));
    }

    /**
     * <p> Method to update the color mappings from the JSON string. One of the 3 external available methods
     *
     * @param text JSON text
     * @return boolean value on the operation success or failure
     */
    public boolean updateColors(CharSequence text) {
        JSONObject jsonObject = null;
        // text must not be null; StringBuilder throws on a null CharSequence.
        StringBuilder sb = new StringBuilder(text);

        try {
            jsonObject = new JSONObject(sb.toString());
        } catch (JSONException e) {
            Log.d(TAG, "Error in color mapping");
        }
        if(jsonObject == null) return  false;
        return updateColorResource(getColorMappingFromJSon(jsonObject));
    }

    /**
     * <p> Removes the added resource mappings from the array list and from the context as well
     */
    public void clearMappings() {
        // Below API 30 no loader was ever added, so there is nothing to remove.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Resources res = context.getResources();
            this.loaderArrayList.forEach(res::removeLoaders);
            this.loaderArrayList.clear();
        }
    }

    /**
     * <p> Public method to get the color mapping object
     *
     * @param fileStream JSON stream
     * @return color map
     */
    public Map<Integer, Integer> getColorMap(InputStream fileStream) {
        // null means no readable JSON. An empty map means the JSON had no usable mapping.
        if (fileStream == null) return null;
        JSONObject jsonObject = readJSONStream(fileStream);
        if (jsonObject == null) return null;
        return getColorMappingFromJSon(jsonObject);
    }

    /**
     * <p> Helper method to read JSON File from the assets folder
     *
     * @param assetName name of the asset file
     * @return JSONObject
     */
    public JSONObject readJSONFile(String assetName) {
        InputStream inputFile = null;
        JSONObject retValue = null;
        try {
            inputFile = context.getAssets().open(assetName);
            retValue= readJSONStream(inputFile);
        } catch (IOException ex) {
            Log.e(TAG, "File cannot be opened");
            // A missing asset gives null, and finally still closes any stream that opened.
            return retValue;
        }
         finally {
            try {
                if (inputFile != null) {
                    inputFile.close();
                }
            } catch (IOException ex) {
                Log.e(TAG, "Closing opened file failed");
            }
        }
        return retValue;
    }

    /**
     * <p> Helper method to read JSON File from the InputStream object
     *
     * @param stream JSON stream
     * @return JSONObject
     */
    public JSONObject readJSONStream(InputStream stream) {
        if(stream == null) return null;
        JSONObject jsonObject = null;
        try {
            StringBuilder s = new StringBuilder();
            String line;
            // Closing the reader also closes the given stream, but only when every line is read
            // without an IOException.
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
            for (line = reader.readLine(); line != null; line = reader.readLine()) {
                s.append(line);
                s.append("\n");
            }
            reader.close();
            String buf = s.toString();
            jsonObject = new JSONObject(buf);
        } catch (IOException | JSONException e) {
            Log.e(TAG, "Reading JSON File failed");
        }
        return jsonObject;
    }
}
