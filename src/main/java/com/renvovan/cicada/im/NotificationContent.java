/*
 * Holds the title and body text of one system notification, filled by
 * MessageUtils.buildNotificationContent and read by NotificationSender.showNotification.
 */
package com.renvovan.cicada.im;

public class NotificationContent
{
    private String title;
    
    private String content;
    
    public String getTitle()
    {
        return title;
    }
    
    public void setTitle(String title)
    {
        this.title = title;
    }
    
    public String getContent()
    {
        return content;
    }
    
    public void setContent(String content)
    {
        this.content = content;
    }
}
