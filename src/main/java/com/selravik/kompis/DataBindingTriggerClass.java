package com.selravik.kompis;

// Class to trigger databinding injection.
public class DataBindingTriggerClass {}
