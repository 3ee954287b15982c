/*
 * Checks strings against two mobile number patterns; main prints sample inputs with the results
 * they give.
 */
package com.torsalio.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 电话号码验证
 */
public class PhoneNumberValidator
{
    public static void main(String[] args)
    {
        System.out.println(validate("")); // false
        System.out.println(validate("18012345678")); // true
        System.out.println(validate("28012345678")); // false
        System.out.println(validate("10123456")); // false
        System.out.println(validate("1801234567812345")); // false
        System.out.println(validate("dklas801234567812345")); // false
        System.out.println(validate(null)); // false
    }

    public static boolean validate(String phoneNumber)
    {
        if (TextUtils.isEmpty(phoneNumber))
            return false;

        // Accepts exactly 11 digits starting with 1 and a second digit from 3 to 9, so 18012345678
        // passes and 12012345678 fails on its second digit.
        Pattern pattern = Pattern.compile("^1[3-9]\\d{9}$");
        Matcher matcher = pattern.matcher(phoneNumber);

        return matcher.matches();
    }

    public static boolean isMobileNumber(String strInput)
    {
        boolean result = false;
        if (strInput != null && !strInput.trim().equalsIgnoreCase(""))
        {
            // Looser than validate: an optional +86 or 86 prefix, then 1 and any 10 digits, so
            // 8612012345678 passes. The input is trimmed only for the empty check, so surrounding
            // spaces make matches() fail.
            Pattern pattern = Pattern.compile("((\\+86)|(86))?1[0-9]{10}");
            Matcher matcher = pattern.matcher(strInput);
            if (matcher.matches())
            {
                result = true;
            }
        }
        return result;
    }
}
