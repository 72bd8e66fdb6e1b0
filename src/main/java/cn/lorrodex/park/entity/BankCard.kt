/*
 * Groups a bank card's account name, card number, bank name and user number.
 */
package cn.lorrodex.park.entity

data class BankCard(val accountName: String, val bankCardNumber: String, val bankName: String, val userNo: String)
