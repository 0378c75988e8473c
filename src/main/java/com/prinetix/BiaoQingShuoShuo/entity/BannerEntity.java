package com.prinetix.BiaoQingShuoShuo.entity;

/**
 * One banner of GET /banner/list as HttpMethods.bannerList reads it, a bare list with no
 * paging wrapper. Nothing reads its fields: the screens use getBannerList and
 * BannerListEntity.
 */
public class BannerEntity {
}
