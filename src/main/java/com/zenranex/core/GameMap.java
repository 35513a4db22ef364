/*
 * String keys for the maps that GameSDK builds and hands to the connector, grouped as order, role
 * and server fields. The fields are public static but not final, so assigning one changes the key
 * that every map built afterwards uses.
 */
package com.zenranex.core;

public class GameMap {
    /**
     * 订单信息
     */
    public static String PRODUCT_NAME = "Product_Name";//商品名称

    public static String PRODUCT_ID = "Product_Id";//商品ID

    public static String PRODUCT_DESC = "Product_Description";//商品描述信息

    /**
     * GameSDK.pay stores its int price argument multiplied by 100 under this key.
     */
    public static String PRODUCT_PRICE = "Product_Price";//商品总金额，单位为分。

    public static String PRODUCT_COUNT = "Product_Count";//本次购买物品数量

    public static String PRODUCT_RATE = "Product_Rate";//物品与充值货币兑换比例

    public static String PRODUCT_CURRENCY = "Product_Currency";//货币种类



    /**
     * 玩家信息
     */
    public static String ROLE_NAME = "Role_Name";//玩家名

    public static String ROLE_ID = "Role_Id";//玩家ID

    /**
     * Only the role stat methods fill this key; pay fills ROLE_GRADE instead.
     */
    public static String ROLE_LEVEL = "Role_Level";//角色等级

    public static String ROLE_GRADE = "Role_Grade";//玩家等级

    public static String ROLE_BALANCE = "Role_Balance";//玩家虚拟币余额

    public static String ROLE_TIME = "Role_Time";//角色创建时间

    public static String ROLE_UP_TIME = "Role_Up_Time";//角色升级时间



    /**
     * 服务器信息
     */
    public static String SERVER_NAME = "Server_Name";//服务器名称

    public static String SERVER_ID = "Server_Id";//服务器ID

    /**
     * pay puts its callbackExt argument under this key.
     */
    public static String EXT = "EXT";//回调参数
}
