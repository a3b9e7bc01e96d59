/*
 * Gathers one page of data keyed by clubId: lists of ActivesBean, CabinetsBean, CoachsBean,
 * CoursesBean and CoachDutyOrderBean, a picture array, course dates in two forms, text fields such
 * as tel, address and intro, two float times, and cabinet records in the inner MyCabinets type.
 * Every member is a plain field whose getter and setter pass the reference as given, so a list
 * taken from a getter is the same list this object holds. Being Serializable, writing it out walks
 * every list and nested MyCabinets, and works only when each object reached is serializable at
 * runtime.
 */
package com.rensaro.maiya.net.response;

import com.rensaro.maiya.net.response.model.ActivesBean;
import com.rensaro.maiya.net.response.model.CabinetsBean;
import com.rensaro.maiya.net.response.model.CoachDutyOrderBean;
import com.rensaro.maiya.net.response.model.CoachsBean;
import com.rensaro.maiya.net.response.model.CourseItemDateBean;
import com.rensaro.maiya.net.response.model.CoursesBean;

import java.io.Serializable;
import java.util.List;

public class HuisuoResponse implements Serializable {
    private String clubId;

    /**
     * Returns the stored clubId, or null when nothing has set it.
     */
    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    private List<ActivesBean> actives;
    private List<CabinetsBean> cabinets;
    private List<CoachsBean> coachs;
    private List<CoursesBean> courses;
    /**
     * picList is an array handed out by reference: editing the array returned by getPicList
     * changes this object's contents too.
     */
    private String[] picList;
    /**
     * myCabinet is one MyCabinets record and bookedcabinets a list of them; both start null.
     */
    private MyCabinets myCabinet;
    /**
     * courserDate carries boxed Long values and courserDates carries CourseItemDateBean groups;
     * the names differ by one letter, so check which one a caller reads. A null Long element
     * throws NullPointerException if unboxed to long.
     */
    private List<Long> courserDate;
    private List<CourseItemDateBean> courserDates;
    private List<MyCabinets> bookedcabinets;
    private String clubName;
    private String intro;
    private String tel;
    private String address;
    private String mobile;
    /**
     * cabinetTime and courseTime are primitive floats, so an unset value reads as 0.0f rather than
     * null and cannot be told apart from a real zero.
     */
    private float cabinetTime;
    private float courseTime;

    public List<ActivesBean> getActives() {
        return actives;
    }

    public void setActives(List<ActivesBean> actives) {
        this.actives = actives;
    }

    public List<CabinetsBean> getCabinets() {
        return cabinets;
    }

    public void setCabinets(List<CabinetsBean> cabinets) {
        this.cabinets = cabinets;
    }

    public List<CoachsBean> getCoachs() {
        return coachs;
    }

    public void setCoachs(List<CoachsBean> coachs) {
        this.coachs = coachs;
    }

    public List<CoursesBean> getCourses() {
        return courses;
    }

    public void setCourses(List<CoursesBean> courses) {
        this.courses = courses;
    }

    public String[] getPicList() {
        return picList;
    }

    public void setPicList(String[] picList) {
        this.picList = picList;
    }

    /**
     * Returns the stored MyCabinets reference itself, so changes made through it show up in this
     * response.
     */
    public MyCabinets getMyCabinet() {
        return myCabinet;
    }

    public void setMyCabinet(MyCabinets myCabinet) {
        this.myCabinet = myCabinet;
    }

    public List<Long> getCourserDate() {
        return courserDate;
    }

    public void setCourserDate(List<Long> courserDate) {
        this.courserDate = courserDate;
    }

    public List<CourseItemDateBean> getCourserDates() {
        return courserDates;
    }

    public void setCourserDates(List<CourseItemDateBean> courserDates) {
        this.courserDates = courserDates;
    }

    public List<MyCabinets> getBookedcabinets() {
        return bookedcabinets;
    }

    public void setBookedcabinets(List<MyCabinets> bookedcabinets) {
        this.bookedcabinets = bookedcabinets;
    }

    public String getClubName() {
        return clubName;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }


    public float getCabinetTime() {
        return cabinetTime;
    }

    public void setCabinetTime(float cabinetTime) {
        this.cabinetTime = cabinetTime;
    }

    public float getCourseTime() {
        return courseTime;
    }

    public void setCourseTime(float courseTime) {
        this.courseTime = courseTime;
    }

    /**
     * appCoachOrderVos is declared after the accessors above but is an ordinary field like the
     * rest, null until setAppCoachOrderVos runs.
     */
    private List<CoachDutyOrderBean> appCoachOrderVos;


    public List<CoachDutyOrderBean> getAppCoachOrderVos() {
        return appCoachOrderVos;
    }

    public void setAppCoachOrderVos(List<CoachDutyOrderBean> appCoachOrderVos) {
        this.appCoachOrderVos = appCoachOrderVos;
    }


    /**
     * A non-static inner class, so each instance holds a reference to an enclosing HuisuoResponse.
     * A library that builds it on its own has no outer instance to use. It is serializable with
     * its enclosing HuisuoResponse, so the cached club page keeps myCabinet and bookedcabinets.
     */
    public class MyCabinets implements Serializable {

        /**
         * The ordered string fields start null; beginDate is a primitive long and ordered a
         * primitive int, so both read 0 until set.
         */
        private String orderedDistID;
        private String orderedNumber;
        private long beginDate;
        private String orderedCabinetID;
        /**
         * ordered is a plain int with no range check; any value the setter receives is kept.
         */
        private int ordered;
        private String orderedDistDesc;
        private String orderedDistName;


        public String getOrderedDistDesc() {
            return orderedDistDesc;
        }

        public void setOrderedDistDesc(String orderedDistDesc) {
            this.orderedDistDesc = orderedDistDesc;
        }

        public String getOrderedDistID() {
            return orderedDistID;
        }

        public void setOrderedDistID(String orderedDistID) {
            this.orderedDistID = orderedDistID;
        }

        public String getOrderedDistName() {
            return orderedDistName;
        }

        public void setOrderedDistName(String orderedDistName) {
            this.orderedDistName = orderedDistName;
        }

        public String getOrderedNumber() {
            return orderedNumber;
        }

        public void setOrderedNumber(String orderedNumber) {
            this.orderedNumber = orderedNumber;
        }

        public long getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(long beginDate) {
            this.beginDate = beginDate;
        }

        public String getOrderedCabinetID() {
            return orderedCabinetID;
        }

        public void setOrderedCabinetID(String orderedCabinetID) {
            this.orderedCabinetID = orderedCabinetID;
        }

        public int getOrdered() {
            return ordered;
        }

        public void setOrdered(int ordered) {
            this.ordered = ordered;
        }


    }


}
