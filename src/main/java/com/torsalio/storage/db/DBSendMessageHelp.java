/*
 * Keeps a local queue of outgoing class messages, likes and comments that are waiting to be sent,
 * stored in three ORM tables through the shared DAOHelperUser database. Each save stamps the
 * record with a local id built by getLocalID22, and later lookups, deletes and status updates are
 * keyed by that id. The generate methods read the queued rows back and turn them into the display
 * models the message screens use (MessageAll, MessagePraiser, MessageRemind), marked as still
 * sending. They fill names and roles from DBContactsHelper and from the current user's
 * preferences. Database errors are caught and printed, and each method then returns false, null or
 * an empty list instead of throwing.
 */
package com.torsalio.storage.db;

import android.content.Context;
import android.content.Intent;

import com.renvovan.cicada.MyApplication;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.torsalio.http.model.ClassInfo;
import com.torsalio.http.model.ClassMember;
import com.torsalio.http.model.MessageAll;
import com.torsalio.buisness.cicada.domain.MessageInfo;
import com.torsalio.buisness.cicada.domain.MessagePraiser;
import com.torsalio.http.model.MessageReceiverInfo;
import com.torsalio.http.model.MessageRemind;
import com.torsalio.http.model.MessageSender;
import com.torsalio.http.model.UserInfo;
import com.torsalio.storage.db.model.BaseSendMessage;
import com.torsalio.storage.db.model.BaseSendMessageComment;
import com.torsalio.storage.db.model.BaseSendMessagePraise;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.renvovan.cicada.business.main.view.impl.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线本地留存数据访问层 CRUD
 */
public class DBSendMessageHelp
        implements DAOConstants {


    /**
     * Process-wide single instance, created lazily by getInstance; volatile so that a thread
     * reading it outside the lock sees a fully constructed object.
     */
    private static volatile DBSendMessageHelp instance = null;

    //================================================================================
    // Lifecycle
    //================================================================================

    public DBSendMessageHelp(Context context) {
    }

    /**
     * Double-checked lazy singleton: only the first caller's context reaches the constructor, and
     * the constructor does not keep it, so every later context argument has no effect.
     */
    public static DBSendMessageHelp getInstance(Context context) {
        // The first check avoids taking the class lock once the instance exists; the second check
        // inside the lock stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (DBSendMessageHelp.class) {
                if (instance == null) {
                    instance = new DBSendMessageHelp(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取离线信息唯一标识
     *
     * @param strMark Message/Comment/Praise
     * @return
     */
    public String getLocalID22(String strMark) {
        // Builds keys such as "localMessage_1234567890123" from the mark and the current
        // millisecond time; two calls with the same mark in the same millisecond produce equal
        // strings, so uniqueness depends on calls being spread out in time.
        return String.format("local%s_%d", strMark, System.currentTimeMillis());
    }


    //================================================================================
    // Generate Table Message Data
    //================================================================================

    /**
     * 保存待发送消息
     *
     * @param context
     * @param messageInfo      消息
     * @param receiverClassIds 消息接收班级
     * @param receiverUserIds  消息接收成员
     * @return 待发送消息
     */
    public boolean saveSendMessage(Context context, MessageInfo messageInfo, List<Long> receiverClassIds, List<String> receiverUserIds) {
        // Stays false unless the database save completes without throwing; the caller uses it to
        // know whether the message was queued.
        boolean bReturn = false;

        // The local id set next becomes both the row key and the MessageInfo id, so the caller's
        // MessageInfo object is changed in place before it is stored.
        BaseSendMessage baseSendMessage = new BaseSendMessage();
        //消息当前状态下唯一标识
        baseSendMessage.setLocalMessageId(getLocalID22("Message"));
        //当前班级消息默认MessageID与LocalMessageId相同
        messageInfo.setMessageId(baseSendMessage.getLocalMessageId());
        //存储待发送消息
        baseSendMessage.setMessageInfo(messageInfo);
        //存储消息需发送班级
        baseSendMessage.setReceiverClassIds(receiverClassIds);
        //存储消息需发送成员
        baseSendMessage.setReceiverUserIds(receiverUserIds);

        // Saving comes before the broadcast, so listeners are only told about a row that the
        // lookup by local id can already find.
        try {
            //开始存储
            DAOHelperUser.getInstance(MyApplication.getInstance()).mDBUtils.save(baseSendMessage);
            // Set before the broadcast is sent, so an exception thrown by the broadcast is caught
            // but the method still returns true because the row was saved.
            bReturn = true;

            //触发待发送消息缓存表更新广播
            Intent intent = new Intent(MainActivity.ACTION_MESSAGEDATA_INSERT);
            // Receivers read the "message_id" extra and can pass it to findSendMessage or
            // generateMessageAll to load the new row.
            intent.putExtra("message_id", baseSendMessage.getLocalMessageId());
            // Ordered delivery with no required permission: receivers run one at a time in
            // priority order instead of all at once.
            context.sendOrderedBroadcast(intent, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bReturn;
    }

    /**
     * 查询待发送消息数据
     *
     * @return 待发送消息
     */
    public List<BaseSendMessage> findSendMessage() {
        // Stays null when the query throws, so callers must handle null as well as an empty list;
        // both generate methods check for this.
        List<BaseSendMessage> listReturn = null;
        try {
            listReturn = DAOHelperUser.getInstance(MyApplication.getInstance()).mDBUtils.findAll(BaseSendMessage.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listReturn;
    }

    /**
     * 通过LocalMessageId参数查询对应离线消息
     *
     * @param localMessageId LocalMessageId
     * @return 消息
     */
    public BaseSendMessage findSendMessage(String localMessageId) {
        BaseSendMessage baseSendMessageReturn = null;

        try {
            // findFirst returns the single matching row or null; the local id is the only search
            // key, so the caller gets whichever row matches it first.
            baseSendMessageReturn = DAOHelperUser.getInstance(MyApplication.getInstance()).mDBUtils.findFirst(Selector.from(BaseSendMessage.class).where("localMessageId", "=", localMessageId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseSendMessageReturn;
    }

    /**
     * 通过LocalMessageId参数删除对应离线消息
     *
     * @param localMessageId LocalMessageId
     * @return 执行结果
     */
    public boolean deleteSendMessage(String localMessageId) {
        // True means only that the delete ran without a DbException; it is also true when no row
        // had this local id.
        boolean bReturn = false;
        try {
            //删除消息
            DAOHelperUser.getInstance(MyApplication.getInstance()).mDBUtils.delete(BaseSendMessage.class, WhereBuilder.b("localMessageId", "=", localMessageId));
            bReturn = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return bReturn;
    }

    /**
     * 删除所有
     * @return
     */
    public boolean clearSendMessage() {
        boolean bReturn = false;
        try {
            // Removes every queued message for the current database; likes and comments are
            // separate tables and stay untouched.
            DAOHelperUser.getInstance(MyApplication.getInstance()).mDBUtils.deleteAll(BaseSendMessage.class);
            bReturn = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return bReturn;
    }

    /**
     * 生成用于UI展示的离线消息
     *
     * @param localMessageId 离线数据唯一标识
     * @return 本地留存离线消息
     */
    public MessageAll generateMessageAll(String localMessageId) {
        // Returns null when no queued row has this local id; otherwise a display object built the
        // same way as each item in the list version below.
        MessageAll messageAll = null;

        //查询对应离线消息
        BaseSendMessage baseSendMessage = findSendMessage(localMessageId);
        // Nothing is built for a missing row, so a caller handling an insert broadcast for a row
        // that is already gone gets null.
        if (baseSendMessage != null) {
            messageAll = new MessageAll();
            messageAll.setLocalMessageID(baseSendMessage.getLocalMessageId());
            //消息发送状态 true（正在发送中）/false（发送失败）
            messageAll.setLocalStatus(true);
            // A queued message has no server-side reactions yet, so the praised flag and the like
            // and reply counts start at false and zero.
            messageAll.setIsPraised(false);
            messageAll.setPraiserCount(0);
            messageAll.setReplyCount(0);
            messageAll.setMessageInfo(baseSendMessage.getMessageInfo());

            //消息接收者
            MessageReceiverInfo messageReceiverInfo = new MessageReceiverInfo();
            //获取消息需发送班级列表
            messageReceiverInfo.setClasses(generateMessageReceiverClass(baseSendMessage.getReceiverClassIds()));
            //获取消息需发送成员列表
            messageReceiverInfo.setUsers(generateMessageReceiverUser(baseSendMessage.getReceiverUserIds()));
            // The receiver lists keep the stored id order; class ids and "user-class" ids are
            // looked up one by one in the contacts tables.
            messageAll.setReceiverInfo(messageReceiverInfo);

            //消息发送人
            MessageSender messageSender = new MessageSender();
            //班级身份查询
            ClassMember classMember = null;
            //班级身份
            if (baseSendMessage.getReceiverClassIds() != null && baseSendMessage.getReceiverClassIds().size() > 0) {
                //查询本地全部班级角色
                List<ClassMember> listClassMember = DBContactsHelper.getInstance(MyApplication.getInstance()).findClassMembersByUserId(AppSharedPreferences.getInstance().getUserId());
                // The sender's role is taken from the first of the current user's class
                // memberships whose class is among the receivers. Example: receivers [10, 20] and
                // memberships in classes [30, 20, 10] select the class 20 membership, because the
                // scan follows membership order and stops at the first hit.
                if (listClassMember != null) {
                    for (ClassMember oneClassMember : listClassMember) {
                        //从全部本地班级角色中查询消息需发送班级角色
                        if (baseSendMessage.getReceiverClassIds().contains(oneClassMember.getClassId())) {
                            // The break keeps the first match, so a user with different roles in
                            // several receiving classes is shown with the role of whichever class
                            // comes first in the membership list.
                            classMember = oneClassMember;
                            break;
                        }
                    }
                }
            }
            // Null when the message goes only to single users, when the membership lookup returns
            // null, or when no membership class is among the receivers; the else branch then uses
            // 0, 0 and "" as neutral defaults.
            if (classMember != null) {
                //班主任
                messageSender.setIsHeader(classMember.getIsHeader());
                //用户类型
                messageSender.setUserType(classMember.getUserType());
                //科目
                if (classMember.getSubjects() != null && classMember.getSubjects().size() > 0) {
                    //可能存在多种科目，只取第一个
                    messageSender.setTeach(classMember.getSubjects().get(0).getSubjectName());
                } else {
                    // An empty string rather than null, so the subject label gets text even when
                    // the membership lists no subjects.
                    messageSender.setTeach("");
                }
            } else {
                //班主任
                messageSender.setIsHeader(0);
                //用户类型
                messageSender.setUserType(0);
                //科目
                messageSender.setTeach("");
                //不存在对应班级角色，直接忽略角色设定
            }
            //发送人ID
            messageSender.setUserId(AppSharedPreferences.getInstance().getUserId());
            //发送人名字
            messageSender.setUserName(AppSharedPreferences.getInstance().getUserName());
            //发送人头像
            messageSender.setUserIcon(AppSharedPreferences.getInstance().getUserIcon());
            // Id, name and icon always come from the logged-in user's preferences, because only
            // this device's user can have queued messages.
            messageAll.setSender(messageSender);
        }
        return messageAll;
    }

    /**
     * 生成用于UI展示的数据类型（离线消息）
     * <p/>
     * 每个MessageAll对应一条待发送离线消息
     *
     * @return 本地留存离线消息
     */
    public List<MessageAll> generateMessageAll() {
        //查询全部待发送消息数据
        List<BaseSendMessage> listSendMessage = findSendMessage();

        // Created before the query so the method returns an empty list, never null, when the query
        // fails or the table is empty.
        List<MessageAll> listReturn = new ArrayList<>();
        // Each queued row is mapped on its own with the same steps as generateMessageAll(String);
        // changes to one mapping should be copied to the other.
        if (listSendMessage != null && listSendMessage.size() > 0) {
            //循环待发送数据集合，每一条消息对应一个MessageAll对象
            for (BaseSendMessage baseSendMessage : listSendMessage) {
                MessageAll messageAll = new MessageAll();
                messageAll.setLocalMessageID(baseSendMessage.getLocalMessageId());
                //消息发送状态 true（正在发送中）/false（发送失败）
                messageAll.setLocalStatus(true);
                messageAll.setIsPraised(false);
                messageAll.setPraiserCount(0);
                messageAll.setReplyCount(0);
                messageAll.setMessageInfo(baseSendMessage.getMessageInfo());

                //消息接收者
                MessageReceiverInfo messageReceiverInfo = new MessageReceiverInfo();
                //获取消息需发送班级列表
                messageReceiverInfo.setClasses(generateMessageReceiverClass(baseSendMessage.getReceiverClassIds()));
                //获取消息需发送成员列表
                messageReceiverInfo.setUsers(generateMessageReceiverUser(baseSendMessage.getReceiverUserIds()));
                messageAll.setReceiverInfo(messageReceiverInfo);

                //消息发送人
                MessageSender messageSender = new MessageSender();
                //班级身份查询
                ClassMember classMember = null;
                //班级身份
                if (baseSendMessage.getReceiverClassIds() != null && baseSendMessage.getReceiverClassIds().size() > 0) {
                    //查询本地全部班级角色
                    List<ClassMember> listClassMember = DBContactsHelper.getInstance(MyApplication.getInstance()).findClassMembersByUserId(AppSharedPreferences.getInstance().getUserId());
                    // The membership query runs again for every message that has receiver classes,
                    // so its cost grows with the number of queued messages.
                    if (listClassMember != null) {
                        for (ClassMember oneClassMember : listClassMember) {
                            //从全部本地班级角色中查询消息需发送班级角色
                            if (baseSendMessage.getReceiverClassIds().contains(oneClassMember.getClassId())) {
                                classMember = oneClassMember;
                                break;
                            }
                        }
                    }
                }
                // Same role selection and defaults as in the single-message version: the first
                // matching membership, or 0, 0 and "" when none matches.
                if (classMember != null) {
                    //班主任
                    messageSender.setIsHeader(classMember.getIsHeader());
                    //用户类型
                    messageSender.setUserType(classMember.getUserType());
                    //科目
                    if (classMember.getSubjects() != null && classMember.getSubjects().size() > 0) {
                        //可能存在多种科目，只取第一个
                        messageSender.setTeach(classMember.getSubjects().get(0).getSubjectName());
                    } else {
                        messageSender.setTeach("");
                    }
                } else {
                    //班主任
                    messageSender.setIsHeader(0);
                    //用户类型
                    messageSender.setUserType(0);
                    //科目
                    messageSender.setTeach("");
                    //不存在对应班级角色，直接忽略角色设定
                }
                //发送人ID
                messageSender.setUserId(AppSharedPreferences.getInstance().getUserId());
                //发送人名字
                messageSender.setUserName(AppSharedPreferences.getInstance().getUserName());
                //发送人头像
                messageSender.setUserIcon(AppSharedPreferences.getInstance().getUserIcon());
                // The sender is always the current user, since queued rows only exist for messages
                // written on this device.
                messageAll.setSender(messageSender);

                //存储至结果集合
                listReturn.add(messageAll);
            }
        }
        // One MessageAll per queued row, in the order findAll returned the rows.
        return listReturn;
    }

    /**
     * 通过消息发送班级ID集合解析班级实体类集合
     *
     * @param receiverClassIds 消息发送班级ID集合
     * @return 消息发送班级实体类集合
     */
    private List<ClassInfo> generateMessageReceiverClass(List<Long> receiverClassIds) {
        // One entry per id in input order, and each lookup result is added as it comes back, with
        // no null filtering; null or empty input gives an empty list.
        List<ClassInfo> listReturn = new ArrayList<>();
        if (receiverClassIds != null && receiverClassIds.size() > 0) {
            for (long lReceiver : receiverClassIds) {
                // The loop variable is a primitive long, so each Long in the list is unboxed; a
                // null element would throw here.
                listReturn.add(DBContactsHelper.getInstance(MyApplication.getInstance()).findClassInfoByClassId(lReceiver));
            }
        }
        return listReturn;
    }

    /**
     * 通过消息发送成员ID集合解析成员实体类集合
     *
     * @param receiverUserIds 消息发送成员ID集合（唯一标识：成员ID-班级ID）
     * @return 消息发送成员实体类集合
     */
    private List<UserInfo> generateMessageReceiverUser(List<String> receiverUserIds) {
        List<UserInfo> listReturn = new ArrayList<>();
        if (receiverUserIds != null && receiverUserIds.size() > 0) {
            for (String strReceiverUserId : receiverUserIds) {
                // Each entry must have the form "userId-classId": "1001-55" gives user 1001 and
                // class 55. An entry without a dash, or with a part that is not a number, throws,
                // and nothing in this method catches it.
                long lUserId = Long.parseLong(strReceiverUserId.split("-")[0]);
                long lClassId = Long.parseLong(strReceiverUserId.split("-")[1]);

                // The class id is part of the key because the same user can be a member of several
                // classes with a different profile in each.
                listReturn.add(DBContactsHelper.getInstance(MyApplication.getInstance()).findUserInfoByUserIdAndClassId(lUserId, lClassId));
            }
        }
        return listReturn;
    }


    //================================================================================
    // Generate Table Message Praise Data
    //================================================================================

    /**
     * 保存对消息的点赞操作
     *
     * @param context
     * @param lMessageId
     * @param lClassId
     * @param iOperate
     * @return
     */
    public boolean saveSendMessagePraise(Context context, String lMessageId, long lClassId, int iOperate) {
        // Deleting by message id first leaves at most one queued like row per message id, whoever
        // made it, so a like followed by an unlike keeps only the last operation. The delete
        // result is ignored, so the save is tried even if the delete failed.
        boolean bReturn = false;
        //先删除对应Message的ID的点赞情况
        deleteSendMessagePraiseByMessageId(lMessageId);

        BaseSendMessagePraise baseSendMessagePraise = new BaseSendMessagePraise();
        //点赞标识
        baseSendMessagePraise.setLocalPraiseID(getLocalID22("Praise"));
        //点赞消息ID
        baseSendMessagePraise.setMessageId(lMessageId);
        //点赞时间
        baseSendMessagePraise.setPraiseTime(System.currentTimeMillis());
        //点赞过程对应的班级ID
        baseSendMessagePraise.setClassId(lClassId);
        //点赞操作
        baseSendMessagePraise.setOperate(iOperate);
        //点赞用户ID
        baseSendMessagePraise.setUserId(AppSharedPreferences.getInstance().getUserId());

        try {
            // Stores the row with the current user id and time; the context parameter is not used
            // by this method.
            DAOHelperUser.getInstance(MyApplication.getInstance()).mDBUtils.save(baseSendMessagePraise);
            bReturn = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // False only when the save threw; the earlier delete has already happened by then and is
        // not undone.
        return bReturn;
    }

    /**
     * 查询待发送消息点赞数据
     *
     * @return 待发送消息点赞
     */
    public List<BaseSendMessagePraise> findSendMessagePraise() {
        List<BaseSendMessagePraise> listReturn = null;
        try {
            // Null on failure, as with the message table; generateMessagePraise checks for both
            // null and empty.
            listReturn = DAOHelperUser.getInstance(MyApplication.getInstance()).mDBUtils.findAll(BaseSendMessagePraise.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listReturn;
    }

    /**
     * 根据MessageId查找对应的所有点赞消息
     *
     * @param lMessageId MessageId
     * @return 点赞消息集合
     */
    public List<BaseSendMessagePraise> findSendMessagePraiseByMessageId(String lMessageId) {
        List<BaseSendMessagePraise> listReturn = null;
        try {
            // Matches the messageId column, which holds the id given to saveSendMessagePraise; for
            // a message still in the queue that is its local id, because saveSendMessage copies it
            // into MessageInfo.
            listReturn = DAOHelperUser.getInstance(MyApplication.getInstance()).mDBUtils.findAll(Selector.from(BaseSendMessagePraise.class).where("messageId", "=", lMessageId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listReturn;
    }

    /**
     * 通过LocalPraiseId参数查询对应离线点赞
     *
     * @param localPraiseId LocalPraiseId
     * @return
     */
    public BaseSendMessagePraise findSendMessagePraise(String localPraiseId) {
        BaseSendMessagePraise baseSendMessagePraiseReturn = null;
        try {
            // The column is spelled "localPraiseID" here and in the delete and status update
            // below; all three must match the mapped field name of BaseSendMessagePraise.
            baseSendMessagePraiseReturn = DAOHelperUser.getInstance(MyApplication.getInstance()).mDBUtils.findFirst(Selector.from(BaseSendMessagePraise.class).where("localPraiseID", "=", localPraiseId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseSendMessagePraiseReturn;
    }

    /**
     * 删除点赞消息
     *
     * @param localPraiseId 点赞消息ID
     * @return
     */
    public boolean deleteSendMessagePraise(String localPraiseId) {
        boolean bReturn = false;
        try {
            //删除点赞
            DAOHelperUser.getInstance(MyApplication.getInstance()).mDBUtils.delete(BaseSendMessagePraise.class, WhereBuilder.b("localPraiseID", "=", localPraiseId));
            // True even when no row matched, as long as no DbException was thrown.
            bReturn = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return bReturn;
    }

    /**
     * 根据MessageId删除所有对应点赞消息
     *
     * @param lMessageId
     * @return
     */
    public boolean deleteSendMessagePraiseByMessageId(String lMessageId) {
        boolean bReturn = false;
        try {
            // Removes every queued like for the message; saveSendMessagePraise calls this before
            // each save.
            DAOHelperUser.getInstance(MyApplication.getInstance()).mDBUtils.delete(BaseSendMessagePraise.class, WhereBuilder.b("messageId", "=", lMessageId));
            bReturn = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return bReturn;
    }

    /**
     * 生成用于UI展示的离线点赞
     *
     * @return
     */
    public List<MessagePraiser> generateMessagePraise() {
        //查询全部待发送点赞数据
        List<BaseSendMessagePraise> listSendMessagePraise = findSendMessagePraise();

        // Never null: an empty list comes back when there are no queued likes or the query failed.
        List<MessagePraiser> listReturn = new ArrayList<>();
        if (listSendMessagePraise != null && listSendMessagePraise.size() > 0) {
            //循环待发送数据集合
            for (BaseSendMessagePraise sendMessagePraise : listSendMessagePraise) {
                MessagePraiser messagePraiser = new MessagePraiser();

                //通过发送人ID寻找对应发送人
                UserInfo userInfo = DBContactsHelper.getInstance(MyApplication.getInstance()).findUserInfoByUserIdAndClassId(sendMessagePraise.getUserId(), sendMessagePraise.getClassId());
                // The liker is looked up by user and class; when the contacts tables have no
                // entry, the current user's preferences are used instead, which fits because
                // queued likes come from this device.
                if (userInfo != null) {
                    //点赞人ID
                    messagePraiser.setUserId(userInfo.getUserId());
                    //点赞人名字
                    messagePraiser.setUserName(userInfo.getUserName());
                    //点赞人头像
                    messagePraiser.setUserIcon(userInfo.getUserIcon());
                } else {
                    //发送人ID
                    messagePraiser.setUserId(AppSharedPreferences.getInstance().getUserId());
                    //发送人名字
                    messagePraiser.setUserName(AppSharedPreferences.getInstance().getUserName());
                    //发送人头像
                    messagePraiser.setUserIcon(AppSharedPreferences.getInstance().getUserIcon());
                }

                // The local id lets the list item be matched later to its row for deletion or a
                // status update; local status true marks it as still sending.
                messagePraiser.setLocalPraiseID(sendMessagePraise.getLocalPraiseID());
                messagePraiser.setLocalStatus(true);
                //存储至结果集合
                listReturn.add(messagePraiser);
            }
        }
        return listReturn;
    }

    /**
     * 生成用于UI展示的离线点赞
     *
     * @return
     */
    public List<MessagePraiser> generateMessagePraiseByMessageID(String lMessageId) {
        //查询全部待发送点赞数据(根据MessageID)
        List<BaseSendMessagePraise> listSendMessagePraise = findSendMessagePraiseByMessageId(lMessageId);

        // Same mapping as generateMessagePraise, limited to likes of one message id and with the
        // same empty-list result on failure.
        List<MessagePraiser> listReturn = new ArrayList<>();
        if (listSendMessagePraise != null && listSendMessagePraise.size() > 0) {
            //循环待发送数据集合
            for (BaseSendMessagePraise sendMessagePraise : listSendMessagePraise) {
                MessagePraiser messagePraiser = new MessagePraiser();

                //通过发送人ID寻找对应发送人
                UserInfo userInfo = DBContactsHelper.getInstance(MyApplication.getInstance()).findUserInfoByUserIdAndClassId(sendMessagePraise.getUserId(), sendMessagePraise.getClassId());
                // Falls back to the current user's profile when no contact entry exists for this
                // user and class pair.
                if (userInfo != null) {
                    //点赞人ID
                    messagePraiser.setUserId(userInfo.getUserId());
                    //点赞人名字
                    messagePraiser.setUserName(userInfo.getUserName());
                    //点赞人头像
                    messagePraiser.setUserIcon(userInfo.getUserIcon());
                } else {
                    //发送人ID
                    messagePraiser.setUserId(AppSharedPreferences.getInstance().getUserId());
                    //发送人名字
                    messagePraiser.setUserName(AppSharedPreferences.getInstance().getUserName());
                    //发送人头像
                    messagePraiser.setUserIcon(AppSharedPreferences.getInstance().getUserIcon());
                }

                messagePraiser.setLocalPraiseID(sendMessagePraise.getLocalPraiseID());
                messagePraiser.setLocalStatus(true);
                //存储至结果集合
                listReturn.add(messagePraiser);
            }
        }
        return listReturn;
    }

    /**
     * 生成单个的离线点赞
     * @return
     */
    public MessagePraiser generateMessagePraise(String localPraiseId) {
        // Returns null when no row has this local id, otherwise one MessagePraiser built as in the
        // list methods.
        BaseSendMessagePraise sendMessagePraise = findSendMessagePraise(localPraiseId);

        MessagePraiser messagePraiser = null;
        if (sendMessagePraise != null) {
            messagePraiser = new MessagePraiser();

            //通过发送人ID寻找对应发送人
            UserInfo userInfo = DBContactsHelper.getInstance(MyApplication.getInstance()).findUserInfoByUserIdAndClassId(sendMessagePraise.getUserId(), sendMessagePraise.getClassId());
            // The contacts lookup takes priority over the preferences fallback, so a contact entry
            // for this user and class wins over the stored profile.
            if (userInfo != null) {
                //点赞人ID
                messagePraiser.setUserId(userInfo.getUserId());
                //点赞人名字
                messagePraiser.setUserName(userInfo.getUserName());
                //点赞人头像
                messagePraiser.setUserIcon(userInfo.getUserIcon());
            } else {
                //发送人ID
                messagePraiser.setUserId(AppSharedPreferences.getInstance().getUserId());
                //发送人名字
                messagePraiser.setUserName(AppSharedPreferences.getInstance().getUserName());
                //发送人头像
                messagePraiser.setUserIcon(AppSharedPreferences.getInstance().getUserIcon());
            }

            messagePraiser.setLocalPraiseID(sendMessagePraise.getLocalPraiseID());
            messagePraiser.setLocalStatus(true);
        }
        return messagePraiser;
    }


    //================================================================================
    // Generate Table Message Comment Data
    //================================================================================

    /**
     * 保存对消息的评论
     *
     * @param context
     * @param messageRemind 提醒消息
     * @return 评论对象
     */
    public BaseSendMessageComment saveSendMessageComment(Context context, MessageRemind messageRemind) {
        // Stores a copy of the caller's MessageRemind, keyed by a fresh local id, and returns the
        // stored row or null on failure.
        BaseSendMessageComment baseSendMessageComment = new BaseSendMessageComment();

        //提醒消息当前状态下唯一标识
        baseSendMessageComment.setLocalCommentID(getLocalID22("Comment"));
        //评论对应的消息ID
        baseSendMessageComment.setMessageId(messageRemind.getMessageId());

        //提醒消息当前状态下唯一标识
        messageRemind.setLocalCommentID(baseSendMessageComment.getLocalCommentID());
        // The local id is written into the MessageRemind before it is stored, so the stored object
        // already carries the key that the lookup and delete methods use.
        baseSendMessageComment.setMessageRemind(messageRemind);

        boolean bReturn = false;
        try {
            //开始存储
            DAOHelperUser.getInstance(MyApplication.getInstance()).mDBUtils.save(baseSendMessageComment);
            bReturn = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null when the save threw, so a non-null result means the row is in the table;
        // the caller's MessageRemind keeps the new local id either way.
        return !bReturn ? null : baseSendMessageComment;
    }

    /**
     * 查询待发送消息评论数据
     *
     * @return 待发送消息评论
     */
    public List<BaseSendMessageComment> findSendMessageComment() {
        List<BaseSendMessageComment> listReturn = null;
        try {
            // Null on failure, which generateMessageRemind checks before looping.
            listReturn = DAOHelperUser.getInstance(MyApplication.getInstance()).mDBUtils.findAll(BaseSendMessageComment.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listReturn;
    }

    /**
     * 通过MessageId参数查询对应离线消息评论
     *
     * @param localMessageId MessageId
     * @return 离线消息评论
     */
    public List<BaseSendMessageComment> findSendMessageCommentByMessageId(String localMessageId) {
        List<BaseSendMessageComment> baseSendMessageCommentReturn = null;

        try {
            // Despite the parameter name, the value is compared with the messageId column copied
            // from MessageRemind.getMessageId at save time.
            baseSendMessageCommentReturn = DAOHelperUser.getInstance(MyApplication.getInstance()).mDBUtils.findAll(Selector.from(BaseSendMessageComment.class).where("messageId", "=", localMessageId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseSendMessageCommentReturn;
    }

    /**
     * 通过LocalCommentId参数查询对应离线消息评论
     *
     * @param localCommentId LocalCommentId
     * @return 离线消息评论
     */
    public BaseSendMessageComment findSendMessageComment(String localCommentId) {
        BaseSendMessageComment baseSendMessageCommentReturn = null;

        try {
            // findFirst returns null when no comment has this local id.
            baseSendMessageCommentReturn = DAOHelperUser.getInstance(MyApplication.getInstance()).mDBUtils.findFirst(Selector.from(BaseSendMessageComment.class).where("localCommentID", "=", localCommentId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseSendMessageCommentReturn;
    }

    /**
     * 通过LocalCommentId参数删除对应离线消息评论
     *
     * @param localCommentId LocalCommentId
     * @return 执行结果
     */
    public boolean deleteSendMessageComment(String localCommentId) {
        boolean bReturn = false;
        try {
            //删除离线评论
            DAOHelperUser.getInstance(MyApplication.getInstance()).mDBUtils.delete(BaseSendMessageComment.class, WhereBuilder.b("localCommentID", "=", localCommentId));
            // True means no DbException, not that a row was removed.
            bReturn = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return bReturn;
    }

    /**
     * 生成用于UI展示的数据类型（离线消息评论）
     * <p/>
     * 每个MessageRemind对应一条评论用户离线消息
     *
     * @return 评论用户离线消息
     */
    public List<MessageRemind> generateMessageRemind() {
        //查询全部待发送消息评论数据
        List<BaseSendMessageComment> listSendMessageComment = findSendMessageComment();

        // Never null; an empty list means there are no queued comments or the query failed.
        List<MessageRemind> listReturn = new ArrayList<>();
        if (listSendMessageComment != null && listSendMessageComment.size() > 0) {
            //循环待发送数据集合，每一条评论对应一个MessageRemind对象
            for (BaseSendMessageComment baseSendMessageComment : listSendMessageComment) {
                MessageRemind messageRemind = new MessageRemind();
                // The new object on the previous line is replaced at once; the result is the
                // MessageRemind stored with the row, with the display fields below set on it.
                messageRemind = baseSendMessageComment.getMessageRemind();

                // Each stored row is expected to hold a MessageRemind, since getClassId is called
                // on it directly; the class name is set only when the class is found locally.
                ClassInfo classInfo = DBContactsHelper.getInstance(MyApplication.getInstance()).findClassInfoByClassId(messageRemind.getClassId());
                if (classInfo != null) {
                    //进行该操作对应的班级名称
                    messageRemind.setClassName(classInfo.getClassName());
                }

                //提醒消息当前状态下唯一标识
                messageRemind.setLocalCommentID(baseSendMessageComment.getLocalCommentID());
                //消息发送状态 true（正在发送中）/false（发送失败）
                messageRemind.setLocalStatus(true);
                //存储至结果集合
                listReturn.add(messageRemind);
            }
        }
        return listReturn;
    }

    /**
     * 生成用于UI展示的数据类型（离线消息评论）
     *
     * @param messageId 评论消息ID
     * @return 评论用户离线消息
     */
    public List<MessageRemind> generateMessageRemindByMessageId(String messageId) {
        //查询全部待发送消息评论数据
        List<BaseSendMessageComment> listSendMessageComment = findSendMessageCommentByMessageId(messageId);

        // Same mapping as generateMessageRemind, limited to comments on one message id and
        // returning an empty list on failure.
        List<MessageRemind> listReturn = new ArrayList<>();
        if (listSendMessageComment != null && listSendMessageComment.size() > 0) {
            //循环待发送数据集合，每一条评论对应一个MessageRemind对象
            for (BaseSendMessageComment baseSendMessageComment : listSendMessageComment) {
                MessageRemind messageRemind = new MessageRemind();
                messageRemind = baseSendMessageComment.getMessageRemind();

                // The class name comes from the local contacts table at read time, not from what
                // was stored with the comment.
                ClassInfo classInfo = DBContactsHelper.getInstance(MyApplication.getInstance()).findClassInfoByClassId(messageRemind.getClassId());
                if (classInfo != null) {
                    //进行该操作对应的班级名称
                    messageRemind.setClassName(classInfo.getClassName());
                }

                //提醒消息当前状态下唯一标识
                messageRemind.setLocalCommentID(baseSendMessageComment.getLocalCommentID());
                //消息发送状态 true（正在发送中）/false（发送失败）
                messageRemind.setLocalStatus(true);
                //存储至结果集合
                listReturn.add(messageRemind);
            }
        }
        return listReturn;
    }

    /**
     * 生成用于UI展示的数据类型（离线消息评论）
     *
     * @param localCommentId localCommentId
     * @return 评论用户离线消息
     */
    public MessageRemind generateMessageRemind(String localCommentId) {
        //查询待发送消息评论数据
        BaseSendMessageComment baseSendMessageComment = findSendMessageComment(localCommentId);

        // Stays null when no comment row has this local id.
        MessageRemind messageRemind = null;
        if (baseSendMessageComment != null) {
            messageRemind = new MessageRemind();
            // The stored MessageRemind is what is returned; the new object made above is
            // discarded.
            messageRemind = baseSendMessageComment.getMessageRemind();

            // The class name is added only when the class exists locally; otherwise the stored
            // value is kept.
            ClassInfo classInfo = DBContactsHelper.getInstance(MyApplication.getInstance()).findClassInfoByClassId(messageRemind.getClassId());
            if (classInfo != null) {
                //进行该操作对应的班级名称
                messageRemind.setClassName(classInfo.getClassName());
            }

            //提醒消息当前状态下唯一标识
            messageRemind.setLocalCommentID(baseSendMessageComment.getLocalCommentID());
            //消息发送状态 true（正在发送中）/false（发送失败）
            messageRemind.setLocalStatus(true);
        }
        return messageRemind;
    }

    //================================================================================
    // Send Status
    //================================================================================

    /**
     * 更新待发送消息的发送状态：0 待发送，1 发送中，2 已发送（待删除）
     */
    public void updateMessageSendStatus(BaseSendMessage message, int sendStatus) {
        // Table and key column names are written out here and must match the ORM mapping of
        // BaseSendMessage; a null message throws before updateSendStatus is reached.
        updateSendStatus("base_sendMessage", "localMessageId", message.getLocalMessageId(), sendStatus);
    }

    /**
     * 更新待发送点赞的发送状态
     */
    public void updateMessagePraiseSendStatus(BaseSendMessagePraise praise, int sendStatus) {
        // Uses the same "localPraiseID" column spelling as the praise lookups above.
        updateSendStatus("base_sendMessagePraise", "localPraiseID", praise.getLocalPraiseID(), sendStatus);
    }

    /**
     * 更新待发送评论的发送状态
     */
    public void updateMessageCommentSendStatus(BaseSendMessageComment comment, int sendStatus) {
        // Uses the "localCommentID" column, the same key as findSendMessageComment and
        // deleteSendMessageComment.
        updateSendStatus("base_sendMessageComment", "localCommentID", comment.getLocalCommentID(), sendStatus);
    }

    /**
     * Only the three wrappers above call this, each with fixed table and column names; the status
     * and id are passed as bound arguments. Matching no row changes nothing, and any error is
     * printed without being reported to the caller.
     */
    private void updateSendStatus(String table, String keyColumn, String localId, int sendStatus) {
        try {
            // Runs raw SQL on the ORM's underlying database instead of going through the entity
            // mapping, so the sendStatus column has to exist in each of the three tables.
            DAOHelperUser.getInstance(MyApplication.getInstance()).mDBUtils.getDatabase().execSQL(
                    "UPDATE " + table + " SET sendStatus = ? WHERE " + keyColumn + " = ?",
                    new Object[]{sendStatus, localId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
