/*
 * Carries one user's body-measurement and fitness-test record as a serializable value object: ids
 * for the record, club and user, thirty Float readings, a deletion flag and creator and editor
 * ids. Each getter returns exactly what its setter last stored. No reading is computed, converted
 * or range-checked here, so units and consistency are up to whoever fills the object. Float fields
 * start as null, meaning a reading was never set, while deleted starts at 0.
 */
package com.rensaro.maiya.net.response.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field makes earlier serialized copies fail to deserialize with
 * InvalidClassException.
 */
public class MyHealBean  implements Serializable{
    /**
     * The primary key is a String, and the class defines no equals, so two beans carrying the same
     * id are still unequal objects.
     */
    private String id;//     主键Id
    private String clubID;//     会所Id
    private String userID;//        用户id
    /**
     * Boxed Float rather than float, so a missing reading stays null; unboxing a null, as in float
     * h = getHeight(), throws NullPointerException.
     */
    private Float height;//        身高
    private Float weight;//        体重
    /**
     * Stored as given; setHeight and setWeight never update it, so a stale bmi survives edits to
     * either until setBmi is called again.
     */
    private Float bmi;//        BMI（kg/m2）
    private Float bodyFatRate;//体脂率（%）
    /**
     * Independent of yaoWei and tunWei below; changing those measurements leaves this value as it
     * was.
     */
    private Float whr;//腰臂比(cm)
    /**
     * Not linked to jiChuDaiXieLv; the two are set and read separately, so they can hold different
     * values.
     */
    private Float bmr;//基础代谢(kcal/d)
    private Float zhiFang;//脂肪
    private Float jiRou;//肌肉
    private Float guGe;//骨骼
    private Float shuiFen;//水分
    private Float jiChuDaiXieLv;//基础代谢
    private Float jianWei;//肩围 肩峰点之间距离(cm)
    private Float xiongWei;//胸围 乳头高度胸廓周长(cm)
    private Float yaoWei;//腰围 肚脐高度腰部周长(cm)
    private Float tunWei;//臀围 臀部最丰满处周长(cm)
    /**
     * Not derived from yaoWei and tunWei; for example, setting those to 80 and 100 leaves this
     * null until setYaoTunBi(0.8f) is called.
     */
    private Float yaoTunBi;//腰臀比
    private Float shouWanWei;//手腕围 手腕部最细处周长(cm)
    private Float zuoShangBiWei;//左上臂围 左上臂发力时最丰满处(cm)
    private Float youShangBiWei;//右上臂围 右上臂发力时最丰满处(cm)
    private Float daTuiWei;//大腿围 离腹股沟24cm处(cm)
    private Float xiaoTuiWei;//小腿围 小腿中间部位最丰满处(cm)
    private Float jingTaiXinLv;//静态心率( 次 / 分)
    /**
     * Each value of this pressure pair is set on its own, so one can be null while the other holds
     * a number.
     */
    private Float xueYaShouSuoYa;//血压收缩压
    private Float xueYaSuZhangYa;//血压舒张压
    /**
     * The test results from here on are bare Floats; their units exist only in the field comments,
     * and nothing here converts between them.
     */
    private Float xinFeiGongNengCeShi;//心肺功能测试( 分钟 )
    private Float shangJiJiRouCeShi;//上肢肌肉力量测试( 下 )
    private Float fuJiJiRouLiLiangCeShi;//腹肌肉力量测试( 秒 )
    private Float xiaZhiJiRouLiLiangCeShi;//下肢肌肉力量测试( Kg)
    private Float rouRengXingCeShi;//柔韧性测试( Cm)
    private Float pingHengNengLiCeShi;//0.平衡能力测试（ 秒)
    /**
     * Primitive int, so an unset flag reads 0 and can never be null; any other value is stored as
     * given.
     */
    private int deleted;//       删除标记
    /**
     * These two ids are stored without checks, like every other field.
     */
    private String createID;//       创建人Id
    private String updateID;//        修改人Id

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClubID() {
        return clubID;
    }

    public void setClubID(String clubID) {
        this.clubID = clubID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * Returns the stored Float itself, possibly null; a caller that wants a number must test for
     * null first.
     */
    public Float getHeight() {
        return height;
    }

    /**
     * Accepts null to clear the reading; negative or NaN values are stored unchanged.
     */
    public void setHeight(Float height) {
        this.height = height;
    }

    public Float getWeight() {
        return weight;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public Float getBmi() {
        return bmi;
    }

    public void setBmi(Float bmi) {
        this.bmi = bmi;
    }

    public Float getBodyFatRate() {
        return bodyFatRate;
    }

    public void setBodyFatRate(Float bodyFatRate) {
        this.bodyFatRate = bodyFatRate;
    }

    public Float getWhr() {
        return whr;
    }

    public void setWhr(Float whr) {
        this.whr = whr;
    }

    public Float getBmr() {
        return bmr;
    }

    public void setBmr(Float bmr) {
        this.bmr = bmr;
    }

    /**
     * Accessors are not in field order: this pair and the next two cover the flag and the audit
     * ids, then the body readings resume.
     */
    public int getDeleted() {
        return deleted;
    }

    /**
     * Any int is kept; the class does not limit the flag to particular values.
     */
    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public String getCreateID() {
        return createID;
    }

    public void setCreateID(String createID) {
        this.createID = createID;
    }

    public String getUpdateID() {
        return updateID;
    }

    public void setUpdateID(String updateID) {
        this.updateID = updateID;
    }

    /**
     * The remaining pairs follow one pattern: each getter returns the field's current Float or
     * null, and each setter overwrites only its own field.
     */
    public Float getZhiFang() {
        return zhiFang;
    }

    public void setZhiFang(Float zhiFang) {
        this.zhiFang = zhiFang;
    }

    public Float getJiRou() {
        return jiRou;
    }

    public void setJiRou(Float jiRou) {
        this.jiRou = jiRou;
    }

    public Float getGuGe() {
        return guGe;
    }

    public void setGuGe(Float guGe) {
        this.guGe = guGe;
    }

    public Float getShuiFen() {
        return shuiFen;
    }

    public void setShuiFen(Float shuiFen) {
        this.shuiFen = shuiFen;
    }

    public Float getJiChuDaiXieLv() {
        return jiChuDaiXieLv;
    }

    public void setJiChuDaiXieLv(Float jiChuDaiXieLv) {
        this.jiChuDaiXieLv = jiChuDaiXieLv;
    }

    public Float getJianWei() {
        return jianWei;
    }

    public void setJianWei(Float jianWei) {
        this.jianWei = jianWei;
    }

    public Float getXiongWei() {
        return xiongWei;
    }

    public void setXiongWei(Float xiongWei) {
        this.xiongWei = xiongWei;
    }

    public Float getYaoWei() {
        return yaoWei;
    }

    public void setYaoWei(Float yaoWei) {
        this.yaoWei = yaoWei;
    }

    public Float getTunWei() {
        return tunWei;
    }

    public void setTunWei(Float tunWei) {
        this.tunWei = tunWei;
    }

    /**
     * Returns the stored ratio only; a caller that wants it to match the current yaoWei and tunWei
     * must compute and set it.
     */
    public Float getYaoTunBi() {
        return yaoTunBi;
    }

    public void setYaoTunBi(Float yaoTunBi) {
        this.yaoTunBi = yaoTunBi;
    }

    public Float getShouWanWei() {
        return shouWanWei;
    }

    public void setShouWanWei(Float shouWanWei) {
        this.shouWanWei = shouWanWei;
    }

    public Float getZuoShangBiWei() {
        return zuoShangBiWei;
    }

    public void setZuoShangBiWei(Float zuoShangBiWei) {
        this.zuoShangBiWei = zuoShangBiWei;
    }

    public Float getYouShangBiWei() {
        return youShangBiWei;
    }

    public void setYouShangBiWei(Float youShangBiWei) {
        this.youShangBiWei = youShangBiWei;
    }

    public Float getDaTuiWei() {
        return daTuiWei;
    }

    public void setDaTuiWei(Float daTuiWei) {
        this.daTuiWei = daTuiWei;
    }

    public Float getXiaoTuiWei() {
        return xiaoTuiWei;
    }

    public void setXiaoTuiWei(Float xiaoTuiWei) {
        this.xiaoTuiWei = xiaoTuiWei;
    }

    public Float getJingTaiXinLv() {
        return jingTaiXinLv;
    }

    public void setJingTaiXinLv(Float jingTaiXinLv) {
        this.jingTaiXinLv = jingTaiXinLv;
    }

    public Float getXueYaShouSuoYa() {
        return xueYaShouSuoYa;
    }

    public void setXueYaShouSuoYa(Float xueYaShouSuoYa) {
        this.xueYaShouSuoYa = xueYaShouSuoYa;
    }

    public Float getXueYaSuZhangYa() {
        return xueYaSuZhangYa;
    }

    public void setXueYaSuZhangYa(Float xueYaSuZhangYa) {
        this.xueYaSuZhangYa = xueYaSuZhangYa;
    }

    public Float getXinFeiGongNengCeShi() {
        return xinFeiGongNengCeShi;
    }

    public void setXinFeiGongNengCeShi(Float xinFeiGongNengCeShi) {
        this.xinFeiGongNengCeShi = xinFeiGongNengCeShi;
    }

    public Float getShangJiJiRouCeShi() {
        return shangJiJiRouCeShi;
    }

    public void setShangJiJiRouCeShi(Float shangJiJiRouCeShi) {
        this.shangJiJiRouCeShi = shangJiJiRouCeShi;
    }

    public Float getFuJiJiRouLiLiangCeShi() {
        return fuJiJiRouLiLiangCeShi;
    }

    public void setFuJiJiRouLiLiangCeShi(Float fuJiJiRouLiLiangCeShi) {
        this.fuJiJiRouLiLiangCeShi = fuJiJiRouLiLiangCeShi;
    }

    public Float getXiaZhiJiRouLiLiangCeShi() {
        return xiaZhiJiRouLiLiangCeShi;
    }

    public void setXiaZhiJiRouLiLiangCeShi(Float xiaZhiJiRouLiLiangCeShi) {
        this.xiaZhiJiRouLiLiangCeShi = xiaZhiJiRouLiLiangCeShi;
    }

    public Float getRouRengXingCeShi() {
        return rouRengXingCeShi;
    }

    public void setRouRengXingCeShi(Float rouRengXingCeShi) {
        this.rouRengXingCeShi = rouRengXingCeShi;
    }

    /**
     * Last accessor pair; the fields are private, so any new reading needs its own pair like these
     * to be reached.
     */
    public Float getPingHengNengLiCeShi() {
        return pingHengNengLiCeShi;
    }

    public void setPingHengNengLiCeShi(Float pingHengNengLiCeShi) {
        this.pingHengNengLiCeShi = pingHengNengLiCeShi;
    }
}
