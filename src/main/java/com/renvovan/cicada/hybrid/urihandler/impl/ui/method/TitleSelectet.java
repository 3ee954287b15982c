/*
 * Lets the page put a selectable menu in the middle of the header and reports the user's choice
 * back to the page. doMethod parses the request and keeps it. It turns the request's data string
 * into a list of items and hands them, with the starting index, to the hybrid view, passing this
 * object as the callback. When the view later calls onSelected, the stored callback name is used
 * to build a response that runs in the web view through a javascript: URL. onSelected therefore
 * depends on an earlier successful doMethod.
 */
package com.renvovan.cicada.hybrid.urihandler.impl.ui.method;

import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.hybrid.ui.header.HeaderView;
import com.renvovan.cicada.hybrid.urihandler.IHybridView;
import com.renvovan.cicada.hybrid.urihandler.ISelectedCallBack;
import com.renvovan.cicada.hybrid.urihandler.IUriMethod;
import com.renvovan.cicada.hybrid.urihandler.impl.JsCallBack;
import com.renvovan.cicada.hybrid.urihandler.impl.ui.domain.TitleSelectData;
import com.renvovan.cicada.hybrid.utils.JsonUtils;
import com.renvovan.startup.common.util.HashUtils;

import java.util.List;

/**
 * TitleSelectet
 */
public class TitleSelectet implements ISelectedCallBack, IUriMethod    
{
    
    private HeaderView headerView;
    
    private WebView webView;
    
    private IHybridView hybridView;
    
    /**
     * Only a successful doMethod sets this. A failed parse keeps the previous request, so later
     * selections still answer to the last valid callback name.
     */
    private TitleSelectParams titleSelectParams;
    
    public TitleSelectet(WebView webView, HeaderView headerView, IHybridView hybridView) {
        this.webView = webView;
        this.headerView = headerView;
        this.hybridView = hybridView;
    }
    
    @Override
    public String getName()
    {
        return "ui.header.setMiddleSelect";
    }
    
    @Override
    public boolean doMethod(String data)
    {
        boolean flag = false;
        
        TitleSelectParams parsed = JsonUtils.jsonToObject(data, TitleSelectParams.class);
        
        // A null result means the JSON was empty or malformed, and an empty data string leaves
        // nothing to show. Both cases return false without touching the header.
        if(parsed != null && !TextUtils.isEmpty(parsed.getData()))
        {
            titleSelectParams = parsed;
            // The data field holds the text of a JSON array of items, which is parsed here with
            // fastjson while the outer object went through Gson.
            List<TitleSelectData> items = JSON.parseArray(titleSelectParams.getData(), TitleSelectData.class);
            
            hybridView.titleSelected(items, titleSelectParams.getIndex(), this);
            
            flag = true;
        }
        
        return flag;
    }
    
    @Override
    public void onSelected(TitleSelectData data)
    {
        String cbName = titleSelectParams.getReq_fun_header_select_change();
        
        JsCallBack jsCallBack = new JsCallBack();
        jsCallBack.setRes_fun(cbName);
        jsCallBack.setRtnCode("200");
        // The result carries the chosen item's toString output passed through HashUtils.encode,
        // with a fixed return code of 200.
        jsCallBack.setResult(new JsCallBack.Result(HashUtils.encode(data.toString())));
        
        // The callback text goes inside a single-quoted JavaScript literal, so it is escaped
        // first; an unescaped quote in it would end the literal early.
        String js = String.format("javascript:HybridJS.core.invokeWeb('%s','%s')",
            getName(), escapeJsString(jsCallBack.toString()));
        
        webView.loadUrl(js);
    }
    
    /**
     * Escapes backslash, single quote, CR, LF and the two Unicode line separators, any of which
     * would break a single-quoted literal. For example, a'b becomes a\'b. Other characters pass
     * through unchanged, and null stays null.
     */
    private static String escapeJsString(String value)
    {
        if (value == null)
        {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch (c)
            {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }
    
    
    private class TitleSelectParams
    {
        String data;
        
        int index;
        
        String req_fun_header_select_change;

        public String getData()
        {
            return data;
        }

        public int getIndex()
        {
            return index;
        }

        public String getReq_fun_header_select_change()
        {
            return req_fun_header_select_change;
        }

        public void setData(String data)
        {
            this.data = data;
        }

        public void setIndex(int index)
        {
            this.index = index;
        }

        public void setReq_fun_header_select_change(String req_fun_header_select_change)
        {
            this.req_fun_header_select_change = req_fun_header_select_change;
        }
        
    }
    
}
