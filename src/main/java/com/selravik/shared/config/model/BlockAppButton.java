package com.selravik.shared.config.model;

/**
 * A button of the block message: its title and the link it opens.
 */
public class BlockAppButton extends ButtonDetails {
}
