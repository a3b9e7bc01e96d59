package com.rensaro.maiya.net.response;

import com.rensaro.maiya.net.response.model.CourseOrderBean;
import java.util.List;

/**
 * The sessions of one course (id) in itemList.
 */
public class CoursesOrderResponse {

    private String id;
    /**
     * itemList is null, not empty, when the reply sends no sessions.
     */
    private List<CourseOrderBean> itemList;

    public String getId() {
        return id;
    }

    public List<CourseOrderBean> getItemList() {
        return itemList;
    }
}
