/*
 * Package-private result codes, held as strings: 0 for success, -1 for failure.
 */
package cn.com.zennezo.husky.web;

interface ResultCode {

    String SUCCESS = "0";
    String FAIL = "-1";
}
