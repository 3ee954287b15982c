/*
 * Shows or cancels a toast when the web page asks. doMethod parses message, show and duration from
 * JSON, works out the duration and passes all three to toggle. toggle either displays the message
 * or cancels the toast.
 */
package com.renvovan.cicada.hybrid.urihandler.impl.ui.method;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvovan.cicada.hybrid.urihandler.IUriMethod;
import com.renvovan.cicada.hybrid.utils.JsonUtils;
import com.renvovan.startup.common.util.ToastUtils;

public class ToastToggle implements IUriMethod    
{
    private Context context;
    
    /**
     * 创建一个新的实例 ToastToggle.
     *
     */
    public ToastToggle(Context context)
    {
        this.context = context;
    }

    /**
     * When show is false, the content and duration are ignored and only the cancel call is made.
     */
    private void toggle(String content, boolean show, int duration) 
    {
        if (show) 
        {
            ToastUtils.show(context, content, duration);
        }
        else
        {
            ToastUtils.cancel();
        }
    }


    @Override
    public boolean doMethod(String data)
    {
        ToggleParam param = JsonUtils.jsonToObject(data, ToggleParam.class);
        // Empty or malformed JSON gives null and is reported as failure; every request that parses
        // returns true.
        if (param == null)
        {
            return false;
        }
        
        // Duration arrives as text and is trimmed before parsing, so " 1 " gives 1. An empty,
        // missing or non-numeric value keeps Toast.LENGTH_SHORT, and a parsed number is passed on
        // unchecked.
        int duration = Toast.LENGTH_SHORT;
        if (!TextUtils.isEmpty(param.getDuration()))
        {
            try
            {
                duration = Integer.parseInt(param.getDuration().trim());
            }
            catch (NumberFormatException e)
            {
                duration = Toast.LENGTH_SHORT;
            }
        }
        
        // Only a show value equal to true, in any letter case, displays the toast; any other value
        // cancels it.
        toggle(param.getMessage(), Boolean.parseBoolean(param.getShow()), duration);
        
        return true;
    }

    @Override
    public String getName()
    {
        return "ui.toast.toggle";
    }
    
    
    public class ToggleParam
    {
        private String message;
        
        /** show */
        private String show;
        
        private String duration;
        
        /**
         * message
         * 
         * @return 返回 message
         */
        public String getMessage()
        {
            return message;
        }

        
        /**
         * message
         * 
         * @param message 对message进行赋值
         */
        public void setMessage(String message)
        {
            this.message = message;
        }

        public String getShow()
        {
            return show;
        }

        public void setShow(String show)
        {
            this.show = show;
        }

        public String getDuration()
        {
            return duration;
        }

        public void setDuration(String duration)
        {
            this.duration = duration;
        }
        
        
    }

}
