/*
 * Collects request path constants for REST and report endpoints; interface fields are implicitly
 * public, static and final, so any class can use them as compile-time constants.
 */
package com.soldaza.carebook;

public interface CBUrlApi {
    
    //// URLs for REST endpoints
    String URL_NOTIFICATION_PREVENTIVE = "/notification_preventive/";
    String URL_EB_FINDING = "/eb_finding";
    String URL_MULTIPLE_EB_FINDINGS = "/multiple_eb_findings";
    String URL_EB_FINDINGS = "/eb_findings/";
    String URL_EB_PROJECTS = "/eb_projects/";
    String URL_EB_LOGIN = "/eb_login";
    
    // URLs for report-related endpoints
    String URL_LIST_OF_IMAGES_REPORT_ENTITIES = "/report/list_of_images/";
    String URL_PHOTO_REPORT_ENTITIES = "/report/photo/";    
    String URL_FINDING_LIST_REPORT_ENTITIES = "/report/finding_list/";
}
