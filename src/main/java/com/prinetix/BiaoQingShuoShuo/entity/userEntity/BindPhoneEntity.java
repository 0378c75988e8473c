/*
 * An empty class with no fields or methods, so its instances carry no state.
 */
package com.prinetix.BiaoQingShuoShuo.entity.userEntity;

public class BindPhoneEntity {
}
