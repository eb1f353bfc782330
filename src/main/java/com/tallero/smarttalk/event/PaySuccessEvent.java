package com.tallero.smarttalk.event;

/**
 * Posted when WeChat reports a successful payment.
 */
public class PaySuccessEvent {
}
