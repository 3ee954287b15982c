/*
 * Defines the table and column name strings for the app's SQLite tables: sent messages, their
 * praises and comments, group chats, contacts, and the province, city and district area tables.
 * DAOHelperPublic, DAOHelperUser and DBAreaHelper implement this interface so they can use the
 * constants without qualification. DBAreaHelper uses the area table names to build raw DELETE
 * statements. As interface fields, every constant here is implicitly public, static and final.
 */
package com.torsalio.storage.db;

/**
 * 数据库常用Column字段
 */
public interface DAOConstants {
    
    /**
     * Table holding messages the user has sent.
     */
    final String TABLE_BASE_SENDMESSAGE = "base_sendMessage";
    
    final String COLUMN_SENDMESSAGE_LOCALMESSAGEID = "localMessageId";
    final String COLUMN_SENDMESSAGE_MESSAGEINFO = "messageInfo";
    final String COLUMN_SENDMESSAGE_receiverClassIds = "receiverClassIds";
    final String COLUMN_SENDMESSAGE_receiverUserIds = "receiverUserIds";
    
    /**
     * Table for praises on sent messages. Its messageId column uses the same string as the comment
     * table's messageId.
     */
    final String TABLE_BASE_SENDMESSAGE_PRAISE = "base_sendMessagePraise";
    
    final String COLUMN_SENDMESSAGE_PRAISE_LOCALPRAISEID = "localPraiseID";
    /**
     * Same column string as COLUMN_CONTACTS_USER_ID, so queries on either table can use the same
     * key name.
     */
    final String COLUMN_SENDMESSAGE_PRAISE_USERID = "userId";
    final String COLUMN_SENDMESSAGE_PRAISE_CLASSID = "classId";
    final String COLUMN_SENDMESSAGE_PRAISE_MESSAGEID = "messageId";
    final String COLUMN_SENDMESSAGE_PRAISE_OPERATE = "operate";
    final String COLUMN_SENDMESSAGE_PRAISE_PRAISETIME = "praiseTime";
    
    /**
     * Table for comments on sent messages.
     */
    final String TABLE_BASE_SENDMESSAGE_COMMENT = "base_sendMessageComment";
    
    final String COLUMN_SENDMESSAGE_COMMENT_LOCALCOMMENTID = "localCommentID";
    final String COLUMN_SENDMESSAGE_COMMENT_MESSAGEREMIND = "messageRemind";
    final String COLUMN_SENDMESSAGE_COMMENT_MESSAGEID = "messageId";
    
    /**
     * Table for group chats. classId and className match the strings used by the contacts table.
     */
    final String TABLE_BASE_GROUPCHAT = "base_groupChat";
    
    final String COLUMN_GROUPCHAT_CLASS_ID = "classId";
    final String COLUMN_GROUPCHAT_CLASS_NAME = "className";
    final String COLUMN_GROUPCHAT_CLASS_CODE = "classCode";
    final String COLUMN_GROUPCHAT_CLASS_ICON = "classIcon";
    final String COLUMN_GROUPCHAT_HXID = "hxId";
    final String COLUMN_GROUPCHAT_GROUP_NAME = "groupName";
    final String COLUMN_GROUPCHAT_GROUP_ICON = "groupIcon";
    final String COLUMN_GROUPCHAT_GROUPTYPE = "groupType";
    final String COLUMN_GROUPCHAT_PARENTCOUNT = "parentCount";
    final String COLUMN_GROUPCHAT_TEACHERCOUNT = "teacherCount";
    final String COLUMN_GROUPCHAT_HASNEW = "hasNew";
    
    /**
     * Table holding the user's contacts.
     */
    final String TABLE_BASE_CONTACTS = "base_contacts";
    
    final String COLUMN_CONTACTS_ID = "contactsID";
    final String COLUMN_CONTACTS_DATA_STR = "dataStr";
    final String COLUMN_CONTACTS_USER_NICKNAME = "userNickName";
    final String COLUMN_CONTACTS_USER_ID = "userId";
    final String COLUMN_CONTACTS_USER_SEX = "userSex";
    final String COLUMN_CONTACTS_USER_ICON = "userIcon";
    final String COLUMN_CONTACTS_CHILD_ID = "childId";
    final String COLUMN_CONTACTS_CHILD_NAME = "childName";
    final String COLUMN_CONTACTS_CLASS_ID = "classId";
    final String COLUMN_CONTACTS_CLASS_NAME = "className";
    final String COLUMN_CONTACTS_USER_NAME = "userName";
    final String COLUMN_CONTACTS_USER_TYPE = "userType";
    
    /**
     * The three area tables each follow the same pattern: an id, a name and a description column.
     */
    final String TABLE_BASE_DISTRICT = "base_district";
    
    final String COLUMN_DISTRICTID = "districtId";
    final String COLUMN_DISTRICTNAME = "districtName";
    final String COLUMN_DISTRICTDESC = "districtDesc";
    
    final String TABLE_BASE_CITY = "base_city";
    
    final String COLUMN_CITYID = "cityId";
    final String COLUMN_CITYNAME = "cityName";
    final String COLUMN_CITYDESC = "cityDesc";
    
    final String TABLE_BASE_PROVINCE = "base_province";
    
    final String COLUMN_PROVINCEID = "provinceId";
    final String COLUMN_PROVINCENAME = "provinceName";
    final String COLUMN_PROVINCEDESC = "provinceDesc";
    
    /**
     * Each of the three arrays lists "_id" first, then the table's id, name and description
     * columns, always in that order.
     */
    final String COLUMNS_PROVINCE_ALL_COLUMS[] = new String[] {"_id", COLUMN_PROVINCEID,
            COLUMN_PROVINCENAME, COLUMN_PROVINCEDESC};
    final String COLUMNS_CITY_ALL_COLUMS[] = new String[] {"_id", COLUMN_CITYID,
            COLUMN_CITYNAME, COLUMN_CITYDESC};
    final String COLUMNS_DISTRICT_ALL_COLUMS[] = new String[] {"_id",
            COLUMN_DISTRICTID, COLUMN_DISTRICTNAME, COLUMN_DISTRICTDESC};
}
